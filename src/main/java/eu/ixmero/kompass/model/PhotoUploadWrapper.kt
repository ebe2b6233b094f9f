package eu.ixmero.kompass.model

import eu.ixmero.kompass.model.db_models.TourPhotoDb
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * A tour photo ready to upload: the stored photo, its file as a request body and the multipart
 * part that carries it.
 */
class PhotoUploadWrapper(
    val tourPhotoDb: TourPhotoDb,
    val reqFile: RequestBody,
    val body: MultipartBody.Part
)
