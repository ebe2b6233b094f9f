/*
 * Shows a bottom sheet with two route-start options and a cancel row. The choice is reported to a
 * callback found at attach time. Each option calls its callback method and then dismisses the
 * sheet. Cancel only dismisses, so the callback hears nothing.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.InfoRowBinding4
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class StartRouteOptionsFragment: BottomSheetDialogFragment() {

  lateinit var binding: InfoRowBinding4
  private lateinit var routeOptionsInterface: StartRouteOptionsDialogFragmentInterface

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // The host context is checked before the parent fragment. If neither implements the interface,
    // an IllegalStateException is thrown, so the field is always set before a click handler runs.
    when {
      (context is StartRouteOptionsDialogFragmentInterface) -> routeOptionsInterface =
        context
      (parentFragment !is StartRouteOptionsDialogFragmentInterface) -> throw IllegalStateException("Caller class should implement StartRouteOptionsDialogFragmentInterface interface")
      else -> routeOptionsInterface =
        parentFragment as StartRouteOptionsDialogFragmentInterface
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = InfoRowBinding4.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // firstLabel triggers option one, secondLabel triggers option two, and countText acts as the
    // cancel row.
    binding.firstLabel.setOnClickListener(this::onOptionOneClicked)
    binding.secondLabel.setOnClickListener(this::onOptionTwoClicked)
    binding.countText.setOnClickListener(this::onCancelClicked)
  }

  private fun onOptionOneClicked(view: View) {
    routeOptionsInterface.onOptionOneSelected()
    dismiss()
  }

  private fun onOptionTwoClicked(view: View) {
    routeOptionsInterface.onOptionTwoSelected()
    dismiss()
  }

  /**
   * No callback method is called, so the caller cannot tell cancelling apart from the sheet being
   * closed in another way.
   */
  private fun onCancelClicked(view: View) {
    dismiss()
  }

  companion object
}
