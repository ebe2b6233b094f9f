/*
 * Bottom sheet of planning actions, each of which forwards the choice to a host found in onAttach
 * and then closes the sheet. The host, the activity or otherwise the parent fragment, must
 * implement TourPlanningMoreActionsDialogFragmentInterface. The host is also asked once, when the
 * view is created, whether the reverse-route entry should be shown.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.InfoRowBinding
import app.ui.extensions.setGone
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PlanningMoreActionsDialogFragment : BottomSheetDialogFragment() {

    companion object {}

    lateinit var binding: InfoRowBinding
    private lateinit var planningInterface: TourPlanningMoreActionsDialogFragmentInterface

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity takes priority over the parent fragment; if neither implements the
        // interface, error throws IllegalStateException.
        when {
            context is TourPlanningMoreActionsDialogFragmentInterface -> {
                planningInterface = context
            }
            parentFragment is TourPlanningMoreActionsDialogFragmentInterface -> {
                planningInterface = parentFragment as TourPlanningMoreActionsDialogFragmentInterface
            }
            else -> {
                error("Caller class should implement TourPlanningMoreActionsDialogFragmentInterface interface")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = InfoRowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Availability is read only once here, so the sheet does not update if it changes while
        // open; the listener below is attached even when the button is gone.
        if (!planningInterface.isReverseRouteAvailable()) {
            binding.reverseRouteButton.setGone()
        }
        binding.reverseRouteButton.setOnClickListener(::onReverseRouteClicked)
        binding.valueView.setOnClickListener(::onSecondActionClicked)
        binding.titleView.setOnClickListener(::onThirdActionClicked)
    }

    /**
     * Each handler reports to the host before dismissing, so the choice is delivered before the
     * sheet closes.
     */
    private fun onReverseRouteClicked(view : View) {
        planningInterface.onReverseRouteSelected()
        dismiss()
    }

    private fun onSecondActionClicked(view: View) {
        planningInterface.onSecondActionSelected()
        dismiss()
    }

    private fun onThirdActionClicked(view: View) {
        planningInterface.onThirdActionSelected()
        dismiss()
    }

}
