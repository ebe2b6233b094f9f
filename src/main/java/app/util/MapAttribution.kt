/*
 * Builds a dialog that lists the credits for the selected map style. buildAttribution creates an
 * empty InputDialog and, depending on the style key, calls a fixed sequence of helpers. Each
 * helper makes one clickable text row through createAttributionView and adds it to the dialog with
 * index 0. Tapping a row hands that row's link to IntentLauncher.openUrl. Nothing is kept between
 * calls, so every build yields a fresh dialog with its own rows.
 */
package app.util

import android.app.Activity
import android.util.TypedValue
import android.widget.LinearLayout
import app.dialog.InputDialog
import eu.ixmero.kompass.R
import eu.ixmero.kompass.view.views.FiraTextView

class MapAttribution {
    private fun addGraphhopperAttribution(
        inputDialog: InputDialog,
        activity: Activity
    ) {
        val attribution =
            createAttributionView(
                activity = activity,
                url = "https://www.graphhopper.com/",
                text = "Powered by Graphhopper API"
            )
        // Every helper passes index 0 to addView, so the relative order of the rows follows the
        // order of calls in buildAttribution.
        inputDialog.addView(attribution, 0)
    }


    private fun addSwisstravelAttribution(
        inputDialog: InputDialog,
        activity: Activity
    ) {
        val attribution =
            createAttributionView(
                activity = activity,
                url = "https://www.swisstravelcenter.ch/",
                text = "© Hallwag Kümmerly+Frey"
            )
        inputDialog.addView(attribution, 0)
    }


    private fun addPublisherContributorsAttribution(inputDialog: InputDialog, activity: Activity) {
        val attribution =
            createAttributionView(
                activity = activity,
                url = "",
                text = "© Northpoint Cartography contributors"
            )
        inputDialog.addView(attribution, 0)
    }

    private fun addMaptilerAttribution(inputDialog: InputDialog, activity: Activity) {
        val attribution =
            createAttributionView(
                activity = activity,
                url = "https://www.maptiler.com/copyright/",
                text = "© Maptiler"
            )
        inputDialog.addView(attribution, 0)
    }

    private fun addOpenStreetMapAttribution(
        inputDialog: InputDialog,
        activity: Activity
    ) {
        val attribution =
            createAttributionView(
                activity = activity,
                url = "http://www.openstreetmap.org/copyright",
                text = "© OpenStreetMap contributors"
            )
        inputDialog.addView(attribution, 0)

    }

    private fun addSwisstopoAttribution(inputDialog: InputDialog, activity: Activity) {
        val attribution =
            createAttributionView(
                activity = activity,
                url = "https://www.swisstopo.ch/",
                text = activity.getString(R.string.swisstopo)
            )
        inputDialog.addView(attribution, 0)
    }

    private fun addThunderforestAttribution(
        inputDialog: InputDialog,
        activity: Activity
    ) {
        val attribution =
            createAttributionView(
                activity = activity,
                url = "https://www.thunderforest.com",
                text = " © Thunderforest"
            )
        inputDialog.addView(attribution, 0)
    }

    private fun createAttributionView(
        activity: Activity,
        url: String,
        text: String
    ): FiraTextView {
        // The padding is read from a dimension resource and converted to whole pixels.
        val padding = activity.resources.getDimensionPixelOffset(R.dimen.field_padding)
        val tv = TypedValue()
        // Resolves the theme's colorOnSurface into tv, and resolveRefs set to true follows
        // references to the final value. Because of the safe call, tv stays unfilled if no theme
        // is returned.
        activity.theme?.resolveAttribute(
            R.attr.colorOnSurface,
            tv, true
        )

        return FiraTextView(activity, 0).apply {
            // Full width and wrapped height make each row span the dialog like a list item.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The lambda captures url, so each row opens its own link rather than a shared one.
            setOnClickListener { view ->
                IntentLauncher.openUrl(view.context, url)
            }
            // The padding, the resolved color, the layout params and the row text are passed
            // together to setupListItem.
            setupListItem(
                padding, tv, params, text
            )
        }
    }

    private fun addPublisherAppAttribution(inputDialog: InputDialog, activity: Activity) {
        val attribution =
            createAttributionView(
                activity = activity,
                url = "",
                text = "© NorthpointApp"
            )
        inputDialog.addView(attribution, 0)
    }

    /**
     * This is declared as an InputDialog extension inside the class, so it can only be called
     * where a MapAttribution instance is in scope, as buildAttribution does.
     */
    fun InputDialog.addPublisherAttribution(context: Activity) {
        val attribution =
            createAttributionView(
                activity = context,
                url = "",
                text = "© Northpoint Cartography"
            )
        addView(attribution, 0)
    }

    fun buildAttribution(context: Activity, selectedStyle: String): InputDialog {
        // A new dialog is created on every call. This function adds rows to it but never shows it.
        val attributionDialog = InputDialog(
            context, 0, 0, 0, 0, false
        )
        // Each of the eight keys first adds the routing credit and then the OpenStreetMap credit,
        // followed by credits specific to the style. An unknown key adds no rows. For example,
        // "tf_cycling" yields three rows and "hkf_bike_classic" yields six.
        when (selectedStyle) {
            "hkf_classic" -> {
                addGraphhopperAttribution(attributionDialog, context)
                addOpenStreetMapAttribution(attributionDialog, context)
                addPublisherAppAttribution(attributionDialog, context)
                addPublisherContributorsAttribution(attributionDialog, context)
            }

            "hkf_bike_classic" -> {
                addGraphhopperAttribution(attributionDialog, context)
                addOpenStreetMapAttribution(attributionDialog, context)
                addPublisherAppAttribution(attributionDialog, context)
                addSwisstopoAttribution(attributionDialog, context)
                addSwisstravelAttribution(attributionDialog, context)
                // This is the only style that uses the extension form, and the only one with six
                // rows.
                attributionDialog.addPublisherAttribution(context)
            }

            "hkf_osm" -> {
                // These are the same four credits in the same order as "hkf_classic"; the
                // "hkf_winter" and "hkf_topo" keys repeat them as well.
                addGraphhopperAttribution(attributionDialog, context)
                addOpenStreetMapAttribution(attributionDialog, context)
                addPublisherAppAttribution(attributionDialog, context)
                addPublisherContributorsAttribution(attributionDialog, context)
            }

            "hkf_winter" -> {
                addGraphhopperAttribution(attributionDialog, context)
                addOpenStreetMapAttribution(attributionDialog, context)
                addPublisherAppAttribution(attributionDialog, context)
                addPublisherContributorsAttribution(attributionDialog, context)
            }

            "hkf_topo" -> {
                addGraphhopperAttribution(attributionDialog, context)
                addOpenStreetMapAttribution(attributionDialog, context)
                addPublisherAppAttribution(attributionDialog, context)
                addPublisherContributorsAttribution(attributionDialog, context)
            }

            "tf_outdoors" -> {
                // This adds the same three credits as "tf_cycling".
                addGraphhopperAttribution(attributionDialog, context)
                addOpenStreetMapAttribution(attributionDialog, context)
                addThunderforestAttribution(attributionDialog, context)
            }

            "hkf_satellite" -> {
                addGraphhopperAttribution(attributionDialog, context)
                addOpenStreetMapAttribution(attributionDialog, context)
                // This is the only key that calls addMaptilerAttribution.
                addMaptilerAttribution(attributionDialog, context)
            }

            "tf_cycling" -> {
                addGraphhopperAttribution(attributionDialog, context)
                addOpenStreetMapAttribution(attributionDialog, context)
                addThunderforestAttribution(attributionDialog, context)
            }
        }
        // The dialog is returned even when no key matched, and in that case it holds no rows.
        return attributionDialog
    }

    companion object
}
