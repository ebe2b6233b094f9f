/*
 * Turns an intent's data URI into a File, or null, through GpxParser with the fragment's context.
 */
package app.map

import android.content.Intent
import app.map.GpxParser
import java.io.File

internal class IntentUriLoader(private val intent: Intent, private val fragment: BaseMapFragment<*, *>) {

    fun load(): File? {
        return GpxParser.uriToFile(intent.getData(), fragment.requireContext())
    }
}
