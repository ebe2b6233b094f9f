/*
 * Copies GPX data behind a URI into one cache folder, so later steps work with plain files.
 * uriToFile copies one document, or hands back a ZIP entry already unpacked there. unzipGpxFiles
 * writes every GPX entry of an archive into that folder and reports their names, and unzippedFile
 * finds one of those names again. Names lose any directory part, so two files with the same name
 * overwrite each other.
 */
package app.map

import android.content.Context
import android.net.Uri
import app.util.AppUtils
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Reads the GPX files the map imports: a file picked or opened with the app is copied into the
 * app's cache (the upload reads it from there), and the GPX files of a ZIP are unpacked there for
 * the user to choose one.
 */
object GpxParser {

    /**
     * The one subfolder of the cache shared by all three functions.
     */
    private const val IMPORT_DIR = "gpx_import"

    /** A copy of the file behind the address, or null when it can't be read. */
    @JvmStatic
    fun uriToFile(uri: Uri?, context: Context): File? {
        if (uri == null) {
            return null
        }
        return try {
            // Only the last path segment is kept, so "tracks/alps.gpx" becomes "alps.gpx"; an
            // empty name falls back to "import.gpx".
            val name = File(AppUtils.getFileName(uri, context)).name.ifEmpty { "import.gpx" }
            val target = File(importDir(context), name)
            // A file unpacked from a ZIP is already in place.
            if (uri.scheme == "file" && File(uri.path ?: "") == target) {
                return target
            }
            // A resolver that returns no stream gives null; a missing file surfaces as an
            // IOException and also gives null.
            val input = context.contentResolver.openInputStream(uri) ?: return null
            // Both streams are closed even when the copy fails, and an existing file of that name
            // is overwritten.
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
            target
        } catch (e: IOException) {
            null
        } catch (e: SecurityException) {
            null
        }
    }

    /**
     * Unpacks the GPX files of the ZIP behind the address (other entries are skipped) and names
     * them by the ZIP's name, as ChooseGpxFileActivity lists them. Empty when none can be read.
     */
    @JvmStatic
    fun unzipGpxFiles(uri: Uri?, context: Context): HashMap<String, List<String>> {
        val files = HashMap<String, List<String>>()
        val input = uri?.let {
            try {
                context.contentResolver.openInputStream(it)
            } catch (e: IOException) {
                null
            } catch (e: SecurityException) {
                null
            }
        } ?: return files
        val names = ArrayList<String>()
        try {
            ZipInputStream(input).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    // Only the file's own name is kept, so no entry is written outside the folder.
                    val name = File(entry.name).name
                    if (!entry.isDirectory && name.endsWith(".gpx", ignoreCase = true)) {
                        // The copy stops at the end of the current entry, and only the output
                        // stream is closed here, so the loop can move to the next entry.
                        File(importDir(context), name).outputStream().use { zip.copyTo(it) }
                        names.add(name)
                    }
                    entry = zip.nextEntry
                }
            }
        } catch (e: IOException) {
            // Entries written before the error stay in the folder but are not reported.
            return files
        }
        if (names.isNotEmpty()) {
            files[AppUtils.getFileName(uri, context)] = names
        }
        return files
    }

    /** The unpacked GPX file of that name, or null. */
    @JvmStatic
    fun unzippedFile(fileName: String, context: Context): File? =
        File(importDir(context), File(fileName).name).takeIf { it.isFile }

    /**
     * The folder is created again on each call, so it is there even after the cache was cleared.
     */
    private fun importDir(context: Context): File = File(context.cacheDir, IMPORT_DIR).apply { mkdirs() }
}
