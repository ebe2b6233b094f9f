/*
 * Opens a bottom sheet for changing the map's layers. The fragment finds its listener in onAttach
 * and inflates dialog_map_layers. Once the view exists, it hands the listener to the
 * MapLayersBottomSheet inside, so the sheet reports to the host map directly.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.contract.MapLayersListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import eu.ixmero.kompass.R
import eu.ixmero.kompass.view.views.MapLayersBottomSheet

/**
 * Bottom sheet with the map's layers and overlays (MapLayersBottomSheet), attached to the host
 * map.
 */
class MapLayersDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onAttach, which runs before onViewCreated reads it; using it before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mapLayersListener: MapLayersListener

    /**
     * The host activity is checked before the parent fragment. If neither implements
     * MapLayersListener, attaching fails with IllegalStateException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mapLayersListener = when {
            context is MapLayersListener -> context
            parentFragment is MapLayersListener -> parentFragment as MapLayersListener
            else -> throw IllegalStateException("Caller class should implement MapLayersListener interface")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_map_layers, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain a MapLayersBottomSheet with id bottomSheet, or !! throws.
        view.findViewById<MapLayersBottomSheet>(R.id.bottomSheet)!!.attachCallback(mapLayersListener)
    }
}
