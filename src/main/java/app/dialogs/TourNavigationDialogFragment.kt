/*
 * Opens a bottom sheet for choosing how to navigate. onAttach finds the DialogHost and
 * onCreateView inflates dialog_tour_navigation. onViewCreated then passes the host to the
 * TourNavigationBottomSheet's init, so the sheet reports the choice to the host without going
 * through this fragment.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.DialogHost
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import eu.ixmero.kompass.R
import eu.ixmero.kompass.view.views.TourNavigationBottomSheet

/**
 * Bottom sheet that asks how to navigate (hike, bike, car or another app) through
 * TourNavigationBottomSheet; the host map gets the choice.
 */
class TourNavigationDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onAttach, which runs before onViewCreated reads it.
     */
    private lateinit var dialogHost: DialogHost

    /**
     * The host activity is checked before the parent fragment. If neither implements DialogHost,
     * attaching fails with IllegalStateException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        dialogHost = when {
            context is DialogHost -> context
            parentFragment is DialogHost -> parentFragment as DialogHost
            else -> throw IllegalStateException("Caller class should implement DialogHost interface")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_tour_navigation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs a TourNavigationBottomSheet with id bottomSheet in the layout, or !! throws.
        view.findViewById<TourNavigationBottomSheet>(R.id.bottomSheet)!!.init(dialogHost)
    }
}
