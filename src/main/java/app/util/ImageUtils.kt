/*
 * Declares the image operations shared by the app's screens and tasks. Implementations supply the
 * abstract members. The three members at the end are default methods that only forward under other
 * names, so changing a base method changes its alias too.
 */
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

    /**
     * The file of this name in the app's private directory dirName, when the path lies in that
     * directory; null otherwise.
     */
    fun resolveImageFile(path: String?, fileName: String?, dirName: String?): String?

    // The names LiveTrackingImagesTask calls.

    fun loadBitmap(res: Int, multiplier: Int): Bitmap? = getDrawableBitmap(res, multiplier)

    /**
     * Forwards unchanged, so an implementation that overrides getCircularBitmap changes this
     * result as well.
     */
    fun cropToCircle(bitmap: Bitmap): Bitmap = getCircularBitmap(bitmap)

    /**
     * The background goes first as bmp1 and the foreground second as bmp2; the result is nullable,
     * like mergeBitmaps'.
     */
    fun overlay(background: Bitmap, foreground: Bitmap): Bitmap? = mergeBitmaps(background, foreground)
}
