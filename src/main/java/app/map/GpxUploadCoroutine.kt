/*
 * Loads the file that an intent's data points to on the IO dispatcher, then hands it to the map
 * presenter as a multipart part named "file" with the GPX media type.
 */
package app.map

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

internal class GpxUploadCoroutine(private val intent: Intent, private val fragment: TourPlanningFragment2<*, *>) {

    suspend fun upload() {
        val file: File? = withContext(Dispatchers.IO) {
            IntentUriLoader(intent, fragment).load()
        }

        // A null from the loader ends the upload silently, with no presenter call.
        if (file != null) {
            val body: MultipartBody.Part =
                MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("application/gpx+xml".toMediaType()))

            fragment.mapPresenter.uploadGpx(body)
        }
    }
}
