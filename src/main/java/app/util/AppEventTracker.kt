/*
 * Implementers supply the three create...Part methods. The three createPartFrom defaults only
 * forward to them, and the camera one widens its result to nullable.
 */
package app.util

import android.content.Intent
import android.net.Uri
import okhttp3.MultipartBody

/**
 * Builds the multipart file parts of images the user picked or took (camera result, picked file,
 * content URI) for uploads. Implemented by ImagePartFactory.
 */
interface AppEventTracker {

    /**
     * The one builder that must give a part; the file and URI builders may give null.
     */
    fun createCameraPart(data: Intent?): MultipartBody.Part

    fun createFilePart(data: Intent?): MultipartBody.Part?

    fun createUriPart(uri: Uri): MultipartBody.Part?

    // The names UpdateUserProfileImageUseCase calls.

    fun createPartFromCamera(data: Intent?): MultipartBody.Part? = createCameraPart(data)

    fun createPartFromGallery(data: Intent?): MultipartBody.Part? = createFilePart(data)

    fun createPartFromUri(uri: Uri): MultipartBody.Part? = createUriPart(uri)
}
