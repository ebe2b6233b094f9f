/*
 * Gives System.currentTimeMillis as a Double, which holds it exactly below 2^53 ms.
 */
package app.util

object Clock {

    /**
     * The current time in milliseconds since the epoch.
     */
    @JvmStatic
    fun now(): Double = System.currentTimeMillis().toDouble()
}
