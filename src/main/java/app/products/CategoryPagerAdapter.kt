package app.products

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.products.categories.ProductsCategoriesFragment
import com.google.android.material.tabs.TabLayout
import eu.ixmero.kompass.R

class CategoryPagerAdapter constructor(private val activity: FragmentActivity, private val categoryId: String) :
    FragmentStateAdapter(activity) {

    /**
     * The pager's page until it has one of its own, restored from saved state.
     */
    private val tabFragment = ProductsCategoriesFragment.newInstance(categoryId)

    /**
     * Only position 0 has a title. Any other position throws ArrayIndexOutOfBoundsException.
     */
    private val tabTitles = arrayOf(R.string.products_all)

    @StringRes
    private fun getTabTitle(position: Int): Int {
        return tabTitles[position]
    }

    fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(getTabTitle(position))
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                tabFragment
            }
            else -> throw IndexOutOfBoundsException()
        }
    }

    /**
     * The returned callback reaches the fragment shown at position 0: after a restore the pager
     * shows the fragment it restored (tag "f0"), not tabFragment.
     */
    fun getDownloadCallback(): (Long) -> Unit {
        return { downloadId ->
            ((activity.supportFragmentManager.findFragmentByTag("f0") as? ProductsCategoriesFragment) ?: tabFragment)
                .onDownloadGpxZipComplete(downloadId)
        }
    }
}
