/*
 * A coordinator layout that, once initialize is called, inflates the info panel into itself and
 * forwards taps on its three text options to the given listener, one callback per option. Until
 * initialize runs there is no content and no listener, and each click handler reads the lateinit
 * listener field, which initialize sets before the click listeners are bound.
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.binding.InfoPanelBinding
import app.dialog.AddOptionsListener

class AddOptionsBottomSheet : CoordinatorLayout {

    private lateinit var moreOptionsBottomSheetInterface: AddOptionsListener

    private lateinit var binding: InfoPanelBinding

    /**
     * Only the XML-inflation constructor exists, so the view comes from a layout file and gets its
     * content later from initialize.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Calling this again inflates a second panel into this layout and replaces the listener.
     */
    fun initialize(moreOptionsBottomSheetInterface: AddOptionsListener) {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = InfoPanelBinding.inflate(inflater, this, true)

        this.moreOptionsBottomSheetInterface = moreOptionsBottomSheetInterface
        bindClickListeners()
    }

    private fun bindClickListeners() = with(binding) {
        secondText.setOnClickListener { onFirstOptionClick() }
        firstText.setOnClickListener { onSecondOptionClick() }
        thirdText.setOnClickListener { onThirdOptionClick() }
    }

    private fun onFirstOptionClick() {
        moreOptionsBottomSheetInterface.onFirstOption()
    }

    private fun onSecondOptionClick() {
        moreOptionsBottomSheetInterface.onSecondOption()
    }

    private fun onThirdOptionClick() {
        moreOptionsBottomSheetInterface.onThirdOption()
    }
}
