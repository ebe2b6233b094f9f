/*
 * Feeds a ViewPager2 with a single page, a UserMapsFragment built with "user" each time the pager
 * asks for position 0. Any other position throws.
 */
package app.products

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.maps.ui.UserMapsFragment
import com.google.android.material.tabs.TabLayout
import eu.ixmero.kompass.R

class UserPagerAdapter constructor(private val activity: FragmentActivity) :
    FragmentStateAdapter(activity) {

    /**
     * Three titles are held, but getItemCount reports one page, so only the first title is shown,
     * for position 0.
     */
    private val tabTitles = arrayOf(R.string.download_map_tab_all, R.string.download_map_tab_private, R.string.download_map_tab_waypoint_server)

    fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(tabTitles[position])
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                UserMapsFragment.newInstance("user")
            }

            else -> throw IndexOutOfBoundsException()
        }
    }
}
