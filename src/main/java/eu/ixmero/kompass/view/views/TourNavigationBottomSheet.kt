/*
 * Bottom sheet for choosing how to travel: init(host) inflates the layout and sends the close
 * button and the four mode buttons to the DialogHost. The constructor inflates nothing, so binding
 * can only be used after init(host).
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.binding.NavigationSheetBinding
import app.dialog.DialogHost

class TourNavigationBottomSheet(context: Context, attrs: AttributeSet) : CoordinatorLayout(context, attrs) {

    private lateinit var tourNavigationCallBack: DialogHost
    lateinit var binding: NavigationSheetBinding

    private fun init(){
        val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = NavigationSheetBinding.inflate(inflater, this, true)
    }

    /**
     * Each call inflates and attaches another copy of the layout, so it is meant to run once. The
     * listeners read the host field only when clicked.
     */
    fun init(tourNavigationCallBack: DialogHost) {
        init()
        this.tourNavigationCallBack = tourNavigationCallBack
        binding.closeButton.setOnClickListener { this.tourNavigationCallBack.closeNavigation() }
        // The four travel buttons differ only in the mode string handed to onNavigationTypeSelected.
        binding.hikeButton.setOnClickListener { this.tourNavigationCallBack.onNavigationTypeSelected("hike") }
        binding.bikeButton.setOnClickListener { this.tourNavigationCallBack.onNavigationTypeSelected("bike") }
        binding.carButton.setOnClickListener { this.tourNavigationCallBack.onNavigationTypeSelected("car") }
        binding.externalButton.setOnClickListener { this.tourNavigationCallBack.onNavigationTypeSelected("external") }
    }
}
