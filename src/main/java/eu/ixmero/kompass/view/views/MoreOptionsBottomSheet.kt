/*
 * Shows a list of option rows in a coordinator layout and forwards each tap to a
 * MoreOptionsListener. initialize inflates the layout, stores the listener, shows the my maps
 * button only when saved trails exist, and then binds the clicks. It must run before binding is
 * read or any row is tapped.
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.binding.TextGroupBinding
import app.dialog.MoreOptionsListener
import app.ui.extensions.setVisible

class MoreOptionsBottomSheet(context: Context, attrs: AttributeSet) : CoordinatorLayout(context, attrs) {

    lateinit var binding: TextGroupBinding
    private lateinit var moreOptionsBottomSheetInterface: MoreOptionsListener

    fun initialize(moreOptionsBottomSheetInterface: MoreOptionsListener, hasSavedTrails: Boolean) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = TextGroupBinding.inflate(inflater, this, true)
        this.moreOptionsBottomSheetInterface = moreOptionsBottomSheetInterface

        // With no saved trails the button keeps the visibility the layout gives it, but it still
        // gets a click listener below.
        if (hasSavedTrails)
            binding.myMapsButton.setVisible()

        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.secondText.setOnClickListener { moreOptionsBottomSheetInterface.onSecondTextClicked() }
        binding.myMapsButton.setOnClickListener { moreOptionsBottomSheetInterface.onMyMapsClicked() }
        binding.fourthText.setOnClickListener { moreOptionsBottomSheetInterface.onFourthTextClicked() }
        binding.fifthText.setOnClickListener { moreOptionsBottomSheetInterface.onFifthTextClicked() }
        binding.firstText.setOnClickListener { moreOptionsBottomSheetInterface.onFirstTextClicked() }
    }
}
