/*
 * Loads, resizes, reshapes and stores bitmaps, implementing ImageUtils over a Context that
 * supplies the content resolver, the cache directory and private app directories. File decoding is
 * downsampled by calculateInSampleSize before pixels are read. Images from a content Uri are
 * decoded whole, capped by scaleBitmap, then turned by fixOrientation, which goes through
 * rotateBitmap and recycles the bitmap it is given. Results are written as JPEG or PNG to the
 * cache or to a getDir directory and returned as path strings, with null on several failure paths.
 */
package app.util

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import app.logging.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.min

class BitmapProcessor(private val context: Context) : ImageUtils {

    /**
     * Picks a power-of-two sample size from bounds already stored in options, so a bounds-only
     * decode must run first. The target box fits the longer side to reqSize and keeps the aspect
     * ratio; the factor doubles while half the source still exceeds the box both ways. For
     * 4000x3000 with reqSize 1000: scale 0.25, target 1000x750, halves 2000x1500. The loop goes to
     * 2 and stops because 1500/2 is not above 750, so decoding gives 2000x1500. An 800x600 image
     * gets 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqSize: Int): Int {
        val (height: Int, width: Int) = options.outHeight to options.outWidth
        val newWidth: Int
        val newHeight: Int
        if (height > reqSize || width > reqSize) {
            val scale = min(reqSize / width.toFloat(), reqSize / height.toFloat())
            newWidth = Math.round(width * scale)
            newHeight = Math.round(scale * height)
        } else {
            newWidth = width
            newHeight = height
        }
        Logger.d("image height: $height---image width: $width")
        Logger.d("image Newheight: $newHeight---image Newwidth: $newWidth")
        var inSampleSize = 1

        if (height > newHeight || width > newWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > newHeight
                && halfWidth / inSampleSize > newWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    override fun compressImage(path: String, fileName: String, reqSize: Int): String? {
        // Paths naming tour_upload_dir are pointed at fileName inside the private directory of
        // that name; filePath becomes null if that file does not exist.
        var filePath = if (!path.isEmpty() && path.contains("tour_upload_dir")) {
            val cw = ContextWrapper(context)
            val directory = cw.getDir("tour_upload_dir", MODE_PRIVATE)
            if (!directory.exists() && !directory.mkdir()) return null else {
                val file = File(directory, fileName)
                file.path.takeIf { file.exists() }
            }
        } else {
            path
        }
        // This first decode only fills in the dimensions; no pixels are allocated.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(filePath, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqSize)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        val bm = BitmapFactory.decodeFile(filePath, options)

        val out: ByteArrayOutputStream
        try {
            // This quality-80 pass writes only to memory and serves the logged size; the saved
            // file is encoded separately below at quality 100.
            out = ByteArrayOutputStream()
            val quality = 80
            Logger.d("compressBitmap Quality: $quality")
            bm.compress(Bitmap.CompressFormat.JPEG, quality, out)
            val bb = out.toByteArray()
            val size = bb.size
            out.flush()
            out.close()
            Logger.d("compressBitmap Size: " + size / 1024 + " kb")
        } catch (e: Exception) {
            Logger.e(e)
        }

        try {
            Logger.d("compressBitmapcacheDir: " + context.cacheDir)
            // The cache directory string is joined to fileName with no separator added. The return
            // below builds the same string; null is returned when saving fails.
            val fos = FileOutputStream(context.cacheDir.toString() + fileName)
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            Logger.d("compressBitmapError on saving file")
            return null
        }

        return context.cacheDir.toString() + fileName
    }

    /**
     * The radius is min(width, height) / 2. For 200x100 it is 50 around (100, 50), and for 400x400
     * it is 200. Pixels outside the circle stay transparent.
     */
    override fun getCircularBitmap(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val path = Path()
        path.addCircle(
            (width / 2).toFloat(), (height / 2).toFloat(),
            (min(width, height) / 2).toFloat(),
            Path.Direction.CCW
        )
        canvas.clipPath(path)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return output
    }

    override fun viewToBitmap(v: View): Bitmap {
        v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val returnedBitmap = Bitmap.createBitmap(v.measuredWidth, v.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        v.draw(canvas)
        return returnedBitmap
    }

    /**
     * Returns a copy sized like bmp1 with bmp2 drawn on it, centred horizontally and 5 px from the
     * top: with bmp1 100 wide and bmp2 40 wide, bmp2 starts at x 30. Anything beyond bmp1's bounds
     * is cut off, and the result is null when bmp1 has no config.
     */
    override fun mergeBitmaps(bmp1: Bitmap, bmp2: Bitmap): Bitmap? {
        val bmOverlay = bmp1.config?.let { Bitmap.createBitmap(bmp1.width, bmp1.height, it) }
        return bmOverlay?.also {
            val canvas = Canvas(it)
            canvas.drawBitmap(bmp1, Matrix(), null)
            canvas.drawBitmap(bmp2, (bmp1.width - bmp2.width) / 2f, 5f, null)
        }
    }

    /**
     * Writes lossless PNG to imageName inside private directory dirName and returns the absolute
     * path. It returns null if imageName is null or an IOException occurs. The stream is closed in
     * finally either way, and the log line runs for both outcomes.
     */
    override fun saveBitmapToInternalStorage(bitmap: Bitmap, imageName: String?, dirName: String?): String? {
        val cw = ContextWrapper(context)
        val directory = cw.getDir(dirName, MODE_PRIVATE)
        return imageName?.let {
            val mypath = File(directory, it)
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(mypath)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                mypath.absolutePath
            } catch (e: IOException) {
                Logger.e(e)
                null
            } finally {
                try {
                    fos?.close()
                } catch (e: IOException) {
                    Logger.e(e)
                }
            }.also { Logger.i("image saved to >>>" + mypath.absolutePath) }
        }
    }

    /**
     * A missing file is ignored silently. A null or empty path and a failed delete are reported to
     * Crashlytics as non-fatal exceptions, not thrown.
     */
    override fun deleteImage(path: String?) {
        if (!TextUtils.isEmpty(path)) {
            val fdelete = File(path)
            if (fdelete.exists()) {
                Logger.d("DELETED IMAGE " + fdelete.path)
                if (fdelete.delete()) {
                    Logger.d("Image deleted from storage: true")
                } else {
                    FirebaseCrashlytics.getInstance().recordException(IllegalStateException("File not deleted!"))
                    Logger.d("Image deleted from storage: false")
                }
            }
        } else {
            if (TextUtils.isEmpty(path)) {
                FirebaseCrashlytics.getInstance().recordException(IllegalStateException("Path is empty!"))
            }
        }
    }

    /**
     * Recycles the input, so callers must use only the returned bitmap afterwards.
     */
    private fun rotateBitmap(bitmap: Bitmap, d: Float): Bitmap {
        val rotatedImg: Bitmap
        val matrix = Matrix()
        matrix.postRotate(d)
        rotatedImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        bitmap.recycle()
        return rotatedImg
    }

    /**
     * Only 90, 180 and 270 rotate; mirrored or transposed orientations and a missing tag return
     * the bitmap unchanged.
     */
    private fun fixOrientation(bitmap: Bitmap, inputStream: InputStream): Bitmap {
        return when (
            ExifInterface(inputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        ) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270f)
            ExifInterface.ORIENTATION_NORMAL -> bitmap
            else -> bitmap
        }
    }

    /**
     * Caps the longer side at 1920 px (4000x3000 becomes 1920x1440 at ratio 0.48), corrects EXIF
     * rotation and saves name.jpg at quality 50 in dirName, returning its absolute path. It
     * returns null if decoding fails or an IOException occurs.
     */
    override fun saveImageFromUri(name: String, dirName: String?, uri: Uri): String? =
        BitmapFactory.decodeStream(uri.let { context.contentResolver.openInputStream(it) }).let {
            if (it != null) {
                scaleBitmap(it, 1920f, false).let { scaledImage ->
                    val cw = ContextWrapper(context)
                    val directory = cw.getDir(dirName, MODE_PRIVATE)
                    val file = File(directory, "$name.jpg")
                    var fos: FileOutputStream? = null
                    try {
                        fos = FileOutputStream(file)
                        // A second stream is opened because decodeStream consumed the first. A
                        // rotation recycles scaledImage, which is the decoded bitmap itself when
                        // no scaling was needed.
                        val finalBitmap = context.contentResolver.openInputStream(uri)?.let { inputStream ->
                            fixOrientation(scaledImage!!, inputStream)
                        }
                        finalBitmap?.compress(Bitmap.CompressFormat.JPEG, 50, fos)
                        file.absolutePath
                    } catch (e: IOException) {
                        Logger.e(e)
                        null
                    } finally {
                        try {
                            fos?.close()
                        } catch (e: IOException) {
                            Logger.e(e)
                        }
                    }.also { Logger.i("image saved to >>>%s", file.absolutePath) }
                }
            } else {
                null
            }
        }

    /**
     * Draws the drawable at intrinsic size into the top band of a bitmap multiplier times as tall.
     * A 24x24 drawable with multiplier 3 gives 24x72, drawn in rows 0 to 23, with the rest
     * transparent.
     */
    override fun getDrawableBitmap(res: Int, multiplier: Int): Bitmap? {
        val vectorDrawable = ContextCompat.getDrawable(context, res)
        val bitmap = Bitmap.createBitmap(
            vectorDrawable!!.intrinsicWidth,
            vectorDrawable.intrinsicHeight * multiplier, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height / multiplier)
        vectorDrawable.draw(canvas)
        return bitmap
    }

    /**
     * Shrinks so the longer side equals maxSize and never enlarges. For 3000x1500 and 1920 the
     * ratio is 0.64, giving 1920x960. For 1000x500 the ratio is 1.92, so the same instance comes
     * back.
     */
    fun scaleBitmap(realImage: Bitmap, maxSize: Float, filter: Boolean): Bitmap? {
        val ratio = min(
            maxSize / realImage.width,
            maxSize / realImage.height
        )
        val width = Math.round(realImage.width * ratio)
        val height = Math.round(realImage.height * ratio)
        return if (ratio >= 1) realImage else Bitmap.createScaledBitmap(realImage, width, height, filter)
    }

    /**
     * Requires all arguments non-null and path containing dirName, otherwise returns null; whether
     * the file exists is not checked.
     */
    override fun resolveImageFile(path: String?, fileName: String?, dirName: String?): String? =
        if (path != null && fileName != null && dirName != null && path.contains(dirName)) {
            File(ContextWrapper(context).getDir(dirName, MODE_PRIVATE), fileName).path
        } else {
            null
        }
}
