package app.util

import kotlin.math.roundToInt

/**
 * Unit conversions for speeds, sizes and slider positions.
 */
object FileSizeUtils {

    /**
     * Metres per second to whole kilometres per hour, rounded: 5.0 gives 18.
     */
    @JvmStatic
    fun convertSpeed(metresPerSecond: Float): Int = (metresPerSecond * 3.6f).roundToInt()

    /**
     * Where value lies between min and max, as a fraction: 0 at min, 1 at max.
     */
    @JvmStatic
    fun toFraction(min: Int, max: Int, value: Int): Double = (value - min).toDouble() / (max - min)

    /**
     * Megabytes to gigabytes: 1536 gives 1.5.
     */
    @JvmStatic
    fun toGigabytes(megabytes: Number): Double = megabytes.toDouble() / 1024
}
