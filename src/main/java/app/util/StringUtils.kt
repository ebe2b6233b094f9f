/*
 * A null-safe emptiness check that Java code can call statically.
 */
package app.util

object StringUtils {

    /**
     * True for null and for "".
     */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
