/*
 * Shows the style picker in a bottom sheet and relays the pick. The sheet calls this fragment as
 * its PlanningActionsListener, and the fragment passes the style on to the host it found in
 * onAttach, then closes itself. The style to highlight travels in the arguments, so the dialog
 * should be opened through newInstance.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.PlanningActionsListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import eu.ixmero.kompass.R
import eu.ixmero.kompass.view.views.TourPlanningStyleTypeBottomSheet

/**
 * Bottom sheet with the four tour styles (TourPlanningStyleTypeBottomSheet), the current one
 * highlighted; the host gets the style picked and the sheet closes.
 */
class ActivityTypeDialog : BottomSheetDialogFragment(), PlanningActionsListener {

    private lateinit var host: PlanningActionsListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When both implement the listener, the activity is used and the parent fragment is
        // ignored; with neither, the dialog cannot attach.
        host = when {
            context is PlanningActionsListener -> context
            parentFragment is PlanningActionsListener -> parentFragment as PlanningActionsListener
            else -> throw IllegalStateException("Caller class should implement PlanningActionsListener interface")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_activity_type, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must hold a TourPlanningStyleTypeBottomSheet with id bottomSheet, or !!
        // throws. Missing arguments, or a null style from newInstance(null), highlight with an
        // empty string.
        view.findViewById<TourPlanningStyleTypeBottomSheet>(R.id.bottomSheet)!!
            .setUp(this, arguments?.getString(SELECTED_STYLE_KEY) ?: "")
    }

    override fun onActivityTypeSelected(selectedStyle: String) {
        // The host gets the pick before dismiss, so it is delivered while the dialog is still
        // attached.
        host.onActivityTypeSelected(selectedStyle)
        dismiss()
    }

    companion object {
        const val TAG = "TourPlanningStyleTypeDialogFragment"
        private const val SELECTED_STYLE_KEY = "Selected.Style.Key"

        fun newInstance(selectedStyle: String?) = ActivityTypeDialog().apply {
            arguments = Bundle().apply { putString(SELECTED_STYLE_KEY, selectedStyle) }
        }
    }
}
