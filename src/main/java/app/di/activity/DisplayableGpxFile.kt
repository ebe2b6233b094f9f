/*
 * Value-compared record of a file name and a checked flag.
 */
package app.di.activity

data class DisplayableGpxFile(val fileName : String, val checked: Boolean)
