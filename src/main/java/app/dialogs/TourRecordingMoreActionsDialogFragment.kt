/*
 * Bottom sheet of actions for a recorded tour; every choice is forwarded to a host resolved in
 * onAttach and then closes the sheet. newInstance stores whether the tour is open for navigation
 * in the arguments. onViewCreated reads that flag to decide which extra buttons appear and get
 * listeners.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ItemTextBinding
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TourRecordingMoreActionsDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val TOUR_OPEN_FOR_NAVIGATION_KEY = "TourRecordingMoreActionsDialogFragmentInterface.Fragment.isTourOpenForNavigation"

        fun newInstance(tourOpenForNavigation: Boolean) = TourRecordingMoreActionsDialogFragment().apply {
            val bundle = Bundle()
            bundle.putBoolean(TOUR_OPEN_FOR_NAVIGATION_KEY, tourOpenForNavigation)
            arguments = bundle
        }
    }

    lateinit var binding: ItemTextBinding
    private lateinit var recordingInterface: TourRecordingMoreActionsDialogFragmentInterface
    /**
     * Read on first access and then cached; it is null when the fragment has no arguments, and
     * false when arguments exist without the key.
     */
    private val tourOpenForNavigationLazy by lazy {
        arguments?.getBoolean(TOUR_OPEN_FOR_NAVIGATION_KEY)
    }

    private fun isTourOpenForNavigation(): Boolean? {
        return tourOpenForNavigationLazy
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is preferred over the parent fragment; if neither implements the interface,
        // error throws IllegalStateException.
        when {
            context is TourRecordingMoreActionsDialogFragmentInterface -> {
                recordingInterface = context
            }
            parentFragment is TourRecordingMoreActionsDialogFragmentInterface -> {
                recordingInterface = parentFragment as TourRecordingMoreActionsDialogFragmentInterface
            }
            else -> {
                error("Caller class should implement TourRecordingMoreActionsDialogFragmentInterface interface")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ItemTextBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleView.setOnClickListener(::onCloseClicked)
        // For true, both navigation buttons are shown and get listeners. For false, only the
        // details button is hidden and neither button gets a listener. For null, the layout is
        // left as inflated.
        when (isTourOpenForNavigation()) {
            true -> {
                binding.tourDetailsButton.setVisible()
                binding.stopNavigationButton.setVisible()
                binding.tourDetailsButton.setOnClickListener(::onTourDetailsClicked)
                binding.stopNavigationButton.setOnClickListener(::onStopNavigationClicked)
            }
            false -> binding.tourDetailsButton.setGone()
            else -> {
            }
        }
    }

    /**
     * Each handler notifies the host before dismissing, so the selection is delivered before the
     * sheet closes.
     */
    private fun onCloseClicked(view: View) {
        recordingInterface.onCloseSelected()
        dismiss()
    }

    private fun onTourDetailsClicked(view: View) {
        recordingInterface.onTourDetailsSelected()
        dismiss()
    }

    private fun onStopNavigationClicked(view: View) {
        recordingInterface.onStopNavigationSelected()
        dismiss()
    }
}
