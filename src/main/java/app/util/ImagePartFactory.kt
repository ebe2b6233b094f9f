/*
 * Builds OkHttp multipart parts, each named "file", from three image sources: a camera result
 * Intent carrying a bitmap extra, a picker Intent whose content Uri is copied out by imageUtils
 * and then compressed, and a bare Uri streamed into a cache temp file. The picker path runs
 * createFilePart, then resolvePhotoPath, then saveCursorImage, then imageUtils. All three builders
 * share only the injected context and imageUtils, so calls need no fixed order. Failures in the
 * picker and Uri paths come back as null, while the camera path throws on a missing Intent or
 * extras.
 */
package app.util

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore.Files.FileColumns
import android.text.TextUtils
import app.logging.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Date
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class ImagePartFactory(private val context: Context, private val imageUtils: ImageUtils) :
    AppEventTracker {

    /**
     * mimeType is read from the MIME_TYPE column and can be null. Only photoPath is used by
     * resolvePhotoPath.
     */
    data class ImageDetails(var photoPath: String, val mimeType: String?)

    /**
     * The cursor only supplies the MIME type. The actual copy is done by
     * imageUtils.saveImageFromUri, using the current millis as the file name. A null or empty
     * path, or any exception (logged and sent to Crashlytics), yields null.
     */
    private fun saveCursorImage(cursor: Cursor, uri: Uri): ImageDetails? {
        val mimeType: String? = cursor.use {
            // The return inside the inline use block still closes the cursor, so an empty result
            // releases it before returning null.
            if (!it.moveToFirst()) return null
            it.getString(it.getColumnIndexOrThrow(FileColumns.MIME_TYPE))
        }
        try {
            val photoPath = imageUtils.saveImageFromUri(
                System.currentTimeMillis().toString(),
                "profile_image_dir",
                uri
            )

            return if (photoPath != null && !TextUtils.isEmpty(photoPath)) {
                ImageDetails(photoPath, mimeType)
            } else null
        } catch (e: Exception) {
            Logger.logException(e)
            FirebaseCrashlytics.getInstance().recordException(e)
            return null
        }
    }

    /**
     * ClipData wins over data when both are set. The first clip item whose query returns a cursor
     * decides the result, even when saving it fails, so later items are never tried.
     */
    private fun resolvePhotoPath(data: Intent): String? {
        val filePathColumn = arrayOf(FileColumns.MIME_TYPE)

        if (data.clipData != null) {
            val mClipData: ClipData? = data.clipData
            for (i in 0 until mClipData!!.itemCount) {
                val item: ClipData.Item = mClipData.getItemAt(i)
                val uri = item.uri
                val cursor = context.contentResolver.query(uri, filePathColumn, null, null, null)
                if (cursor != null) {
                    return saveCursorImage(cursor, uri!!)?.photoPath
                }
            }
        } else if (data.data != null) {
            val uri = data.data
            val cursor = context.contentResolver.query(uri!!, filePathColumn, null, null, null)
            if (cursor != null) {
                return saveCursorImage(cursor, uri)?.photoPath
            }
        }
        return null
    }

    /**
     * Only the "data" extra is read, as a Bitmap. A null Intent or missing extras throws. A null
     * bitmap leaves the file empty, yet it is still sent.
     */
    override fun createCameraPart(data: Intent?): MultipartBody.Part {

        // The timestamp name is only the filename reported in the form part. On disk the cache
        // file is always "filename" and is overwritten on each call.
        val fileName = "${Date().time}.jpg"

        // Create new temporary file
        val file = File(context.cacheDir, "filename")
        file.createNewFile()
        // Compress the bitmap into the file
        val bos = BufferedOutputStream(FileOutputStream(file))

        val bitmap: Bitmap? = data!!.extras!!.get("data") as Bitmap?
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 50, bos)

        // Closing flushes the buffered JPEG bytes (quality 50) before asRequestBody reads the
        // file.
        bos.close()

        // Create request body
        val requestFile: RequestBody = file.asRequestBody("image/jpeg".toMediaType())

        return MultipartBody.Part.createFormData("file", fileName, requestFile)
    }

    /**
     * Returns null when the Intent is null, when no path resolves, or when compressImage returns
     * null. Otherwise the compressed file is sent as image/jpeg under a timestamp name.
     */
    override fun createFilePart(data: Intent?): MultipartBody.Part? {
        val fileName = "${Date().time}.jpg"

        val photoPath = data?.let { resolvePhotoPath(it) }

        photoPath?.let {
            val image = imageUtils.compressImage(it, fileName, 640)
            image?.let {
                val file = File(it)
                val requestFile: RequestBody = file.asRequestBody("image/jpeg".toMediaType())

                // Create MultipartBody.Part using file request-body,file name and part name
                return MultipartBody.Part.createFormData("file", fileName, requestFile)
            }
        }
        return null
    }

    /**
     * Returns null only when openInputStream yields null. Both streams are closed by use after
     * copying.
     */
    override fun createUriPart(uri: Uri): MultipartBody.Part? {
        // Resolver used to get input stream from the Uri.
        val contentResolver = context.contentResolver
        val inputStream: InputStream = contentResolver.openInputStream(uri) ?: return null

        // Creating file to store temporary cache.
        val tempFile = File.createTempFile("temp_image", null, context.cacheDir)

        // Using inputStream and output stream, transferring the image data to new file.
        tempFile.outputStream().use { output -> inputStream.use { it.copyTo(output) } }

        // contentResolver.getType(...) might be null, so fall back to a generic image type.
        val extension: String? = contentResolver.getType(uri)
        // "extension" holds the resolver's MIME type, not a file extension. The form filename is
        // the temp file's own name, which ends in ".tmp" because no suffix was given.
        val type = extension ?: "image/*"

        val body: RequestBody = tempFile.asRequestBody(type.toMediaType())
        return MultipartBody.Part.createFormData("file", tempFile.name, body)
    }
}
