/*
 * Binds the top row: bind attaches the back, close and help click handlers and shows or hides the
 * upgrade button from the model's ad flag. Back and close go to the SearchListener, while help and
 * upgrade open screens through IntentLauncher.
 */
package app.ui.topbuttons

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.InfoBinding
import app.binding.ProAdBinding
import app.util.IntentLauncher

class TopButtonsViewHolder(
        private val binding: InfoBinding,
        private val context: Context,
        private val startScreenTopButtonsCallback: SearchListener) : RecyclerView.ViewHolder(binding.root) {

    private fun setupListeners() {

        binding.leftLayout.setOnClickListener { onBackClicked(it) }
        binding.rightLayout.setOnClickListener { onCloseClicked(it) }
        binding.headerLayout.setOnClickListener { onHelpClicked(it) }
    }

    private fun onBackClicked(view: View) {
        startScreenTopButtonsCallback.onBack()
    }

    private fun onCloseClicked(view: View) {
        startScreenTopButtonsCallback.onClose()
    }

    private fun onHelpClicked(view: View) {
        IntentLauncher.navigator.openHelp(context)
    }

    /**
     * Visibility is set in both branches because a recycled holder may still show the state of an
     * earlier model; the click listener is set either way but only receives taps while the button
     * is visible.
     */
    private fun updateProAdVisibility(model: TopButtonsAdapter.SectionModel.TopSectionModel) {

        if (model.isAdVisible) {
            getProAdView().upgradeButton.visibility = View.VISIBLE
        } else {
            getProAdView().upgradeButton.visibility = View.GONE
        }

        getProAdView().upgradeButton.setOnClickListener { onProAdClicked(it) }
    }

    private fun onProAdClicked(view: View) {
        IntentLauncher.navigator.openUpgrade(context)
    }

    private fun getProAdView(): ProAdBinding {
        return binding.footerSection
    }

    fun bind(dataModel: TopButtonsAdapter.SectionModel.TopSectionModel) {

        setupListeners()
        updateProAdVisibility(dataModel)
    }
}
