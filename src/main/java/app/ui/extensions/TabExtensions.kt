package app.ui.extensions

import android.graphics.Typeface
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

/**
 * Sets the style (Typeface.BOLD, Typeface.NORMAL, ...) of the tab's title.
 */
fun setTabTypeface(tab: TabLayout.Tab, style: Int) {
    val tabView = tab.view
    for (i in 0 until tabView.childCount) {
        val child = tabView.getChildAt(i)
        if (child is TextView) {
            child.typeface = Typeface.create(child.typeface, style)
        }
    }
}

@JvmName("setTabTypefaceExt")
fun TabLayout.Tab.setTabTypeface(style: Int) = setTabTypeface(this, style)

/**
 * From now on the selected tab's title is bold and the others' plain.
 */
fun setupTabTypefaceListener(tabLayout: TabLayout) {
    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = setTabTypeface(tab, Typeface.BOLD)

        override fun onTabUnselected(tab: TabLayout.Tab) = setTabTypeface(tab, Typeface.NORMAL)

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    })
}

@JvmName("setupTabTypefaceListenerExt")
fun TabLayout.setupTabTypefaceListener() = setupTabTypefaceListener(this)
