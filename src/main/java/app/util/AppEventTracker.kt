package app.util

import android.content.Intent
import android.net.Uri
import okhttp3.MultipartBody

/**
 * Builds the multipart file parts of images the user picked or took (camera result, picked file,
 * content URI) for uploads. Implemented by ImagePartFactory.
 */
interface AppEventTracker {

    fun createCameraPart(data: Intent?): MultipartBody.Part

    fun createFilePart(data: Intent?): MultipartBody.Part?

    fun createUriPart(uri: Uri): MultipartBody.Part?
}
