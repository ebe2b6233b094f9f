/*
 * Lets the user pick one of three routing options ("family", "all", "smooth") from a bottom sheet.
 * The option passed to newInstance is highlighted when the view is created. Tapping a row
 * highlights it at once, then posts the report to the callback 200 ms later and dismisses the
 * sheet. The callback is resolved in onAttach, so it is set before any click can happen.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.CardBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import eu.ixmero.kompass.R

class RouteCalculationFragment: BottomSheetDialogFragment() {

  private lateinit var binding: CardBinding
  private lateinit var planningInterface: RouteCalculationBottomSheetInterface

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // Same lookup order as the other sheets: the hosting context first, then the parent fragment,
    // otherwise an IllegalStateException.
    when {
      (context is RouteCalculationBottomSheetInterface) -> planningInterface =
        context
      (parentFragment !is RouteCalculationBottomSheetInterface) -> throw IllegalStateException("Caller class should implement RouteCalculationBottomSheetInterface interface")
      else -> planningInterface =
        parentFragment as RouteCalculationBottomSheetInterface
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = CardBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    bindClickListeners()
    // A missing or unknown option string matches no branch, so no row starts highlighted.
    highlightSelectedOption(arguments?.getString(Selected_Routing_Key))
  }

  private fun bindClickListeners() {

    binding.apply {
      // statusLayout maps to "family", chipLayout to "all" (styled via expertTitle), and
      // detailLayout to "smooth".
      statusLayout.setOnClickListener(this@RouteCalculationFragment::onFamilyClicked)
      chipLayout.setOnClickListener(this@RouteCalculationFragment::onAllClicked)
      detailLayout.setOnClickListener(this@RouteCalculationFragment::onSmoothClicked)
    }
  }

  private fun onFamilyClicked(view: View) {
    highlightFamilyOption()

    // Let the highlight show briefly before reporting the choice
    binding.statusLayout.postDelayed(this@RouteCalculationFragment::selectFamilyOption, getAnimationDelay())
  }

  private fun selectFamilyOption() {
    planningInterface.onRoutingOptionSelected(Option_Family)
    dismiss()
  }

  private fun onAllClicked(view: View) {
    highlightExpertOption()

    binding.chipLayout.postDelayed(this@RouteCalculationFragment::selectAllOption, getAnimationDelay())
  }

  private fun selectAllOption() {
    planningInterface.onRoutingOptionSelected(Option_All)
    dismiss()
  }

  private fun onSmoothClicked(view: View) {
    highlightSmoothOption()

    binding.detailLayout.postDelayed(this@RouteCalculationFragment::selectSmoothOption, getAnimationDelay())
  }

  private fun selectSmoothOption() {
    planningInterface.onRoutingOptionSelected(Option_Smooth)
    dismiss()
  }

  /**
   * Example: newInstance("smooth") stores "smooth", so the detailLayout background and smoothTitle
   * colour change here.
   */
  private fun highlightSelectedOption(selectedOption: String?) {

    when(selectedOption) {
      Option_Family -> highlightFamilyOption()
      Option_Smooth -> highlightSmoothOption()
      Option_All -> highlightExpertOption()
    }
  }

  /**
   * The selected drawable and text colour are applied on top of the current state; nothing here
   * resets the other rows.
   */
  private fun highlightFamilyOption() {

    binding.apply {
      statusLayout.background = getSelectedBackground()
      familyTitle.highlightText()
    }
  }

  private fun highlightExpertOption() {

    binding.apply {
      chipLayout.background = getSelectedBackground()
      expertTitle.highlightText()
    }
  }

  private fun highlightSmoothOption() {

    binding.apply {
      detailLayout.background = getSelectedBackground()
      smoothTitle.highlightText()
    }
  }

  private fun TextView.highlightText() {
    setTextColor(ContextCompat.getColor(requireContext(), R.color.Text_Primary))
  }

  private fun getSelectedBackground() = ContextCompat.getDrawable(requireContext(), R.drawable.option_shape_selected)

  /**
   * This is the wait between the highlight and the callback plus dismiss in each onXClicked
   * handler.
   */
  private fun getAnimationDelay() = 200L

  companion object {

    private const val Selected_Routing_Key = "Selected.Routing.Key"

    /**
     * These strings are both what the callback receives and what newInstance must be given to
     * preselect a row.
     */
    private const val Option_Family = "family"
    private const val Option_All = "all"
    private const val Option_Smooth = "smooth"

    fun newInstance(selectedRoutingOption: String): RouteCalculationFragment {

      return RouteCalculationFragment().apply {
        arguments = Bundle().apply {
          putString(Selected_Routing_Key, selectedRoutingOption)
        }
      }
    }
  }
}
