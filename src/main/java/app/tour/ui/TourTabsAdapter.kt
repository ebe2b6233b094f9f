/*
 * Supplies a ViewPager2 with two tabs of UserToursFragment, created once with arguments 0 and 1.
 * Each tab takes its title from a parallel array of string resources.
 */
package app.tour.ui

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding2.UserToursFragment
import com.google.android.material.tabs.TabLayout
import eu.ixmero.kompass.R

class TourTabsAdapter(
    private val activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    private val firstFragment = UserToursFragment.newInstance(0)
    private val secondFragment = UserToursFragment.newInstance(1)

    private val tabTitleIds = arrayOf(R.string.tour_collected, R.string.tour_shared)

    @StringRes
    private fun getTabTitle(index: Int): Int {
        return tabTitleIds[index]
    }

    /**
     * The count comes from the title array, while createFragment handles only 0 and 1, so both
     * must change together; any other index throws.
     */
    override fun getItemCount(): Int {
        return tabTitleIds.size
    }

    override fun createFragment(index: Int): Fragment {
        return when (index) {
            0 -> firstFragment
            1 -> secondFragment
            else -> throw IndexOutOfBoundsException()
        }
    }

    fun configureTab(tab: TabLayout.Tab, index: Int) {
        tab.setText(getTabTitle(index))
    }

    companion object
}
