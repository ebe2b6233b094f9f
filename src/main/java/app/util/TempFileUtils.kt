/*
 * Looks up a file by name in the app-private directory profile_image_dir and returns it only when
 * it exists. Android's getDir creates that directory if it is missing.
 */
package app.util

import android.content.Context
import java.io.File

object TempFileUtils {

    /**
     * The file of that name in the folder where the account's profile image is saved
     * (AccountRepository.saveImageFile); null without a context or while no such file exists.
     */
    @JvmStatic
    fun getFile(fileName: String, context: Context?): File? =
        context?.let { File(it.getDir("profile_image_dir", Context.MODE_PRIVATE), fileName) }?.takeIf { it.exists() }
}
