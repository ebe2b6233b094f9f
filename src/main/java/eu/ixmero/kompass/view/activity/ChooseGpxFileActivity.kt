/*
 * Lets the user pick one GPX file name from lists passed in the launching intent and returns that
 * name as the activity result. onCreate flattens the intent's map into adapter rows, and the
 * menu's choose item reads the adapter's selected position to build the result.
 */
package eu.ixmero.kompass.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ChooseGpxFileBinding
import app.di.activity.DisplayableGpxFile
import app.di.activity.GpxFileAdapter
import eu.ixmero.kompass.R

class ChooseGpxFileActivity : AppCompatActivity() {

    private lateinit var binding: ChooseGpxFileBinding

    companion object {
        const val GPX_FILES_LIST_KEY = "cgfa.listGpxFiles.key"
        const val SELECTED_FILE_RESULT = "cgfa.selectedFile.key"
    }

    private val adapter = GpxFileAdapter()

    private fun setupToolbar() {
        setSupportActionBar(binding.itemBinding.toolbar)
        title = ""

        binding.itemBinding.titleView.setText(getString(R.string.title_select_default_route))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ChooseGpxFileBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setupToolbar()

        // Without the extra, the recycler gets no adapter or layout manager, and the list stays
        // empty.
        if (intent.hasExtra(GPX_FILES_LIST_KEY)) {
            // Each map value is a list of file names. All the lists are merged into one, in the
            // map's iteration order, with every row unselected.
            val listFiles =
                intent?.extras?.get(GPX_FILES_LIST_KEY) as HashMap<String, List<String>>
            val displayableList = ArrayList<DisplayableGpxFile>()
            for (fileList in listFiles.values) {
                displayableList.addAll(fileList.map {
                    DisplayableGpxFile(
                        it,
                        false
                    )
                })
            }
            adapter.items = displayableList
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.adapter = adapter
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_add_poi, menu)
        return true
    }

    /**
     * Choosing with a selection returns RESULT_OK with the file name under SELECTED_FILE_RESULT.
     * Choosing with no selection (NO_POSITION), or pressing up, returns RESULT_CANCELED. Both
     * paths finish the activity, and super runs for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.choose_icon) {
            if (adapter.selectedPosition != RecyclerView.NO_POSITION) {
                val selectedFile = adapter.items[adapter.selectedPosition].fileName
                val intent = Intent()
                intent.putExtra(SELECTED_FILE_RESULT, selectedFile)
                setResult(Activity.RESULT_OK, intent)
            } else {
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
        } else if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
