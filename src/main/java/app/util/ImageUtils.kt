package app.util

import android.graphics.Bitmap
import android.net.Uri
import android.view.View

/**
 * Image work on the device: compressing, cropping, merging and drawing bitmaps, and saving or
 * deleting image files in the app's private folders.
 */
interface ImageUtils {

    fun compressImage(path: String, fileName: String, reqSize: Int): String?

    fun getCircularBitmap(bitmap: Bitmap): Bitmap

    fun viewToBitmap(v: View): Bitmap

    fun mergeBitmaps(bmp1: Bitmap, bmp2: Bitmap): Bitmap?

    fun saveBitmapToInternalStorage(bitmap: Bitmap, imageName: String?, dirName: String?): String?

    fun deleteImage(path: String?)

    fun saveImageFromUri(name: String, dirName: String?, uri: Uri): String?

    fun getDrawableBitmap(res: Int, multiplier: Int): Bitmap?
}
