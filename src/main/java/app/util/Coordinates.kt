/*
 * parseCoordinates trims and upper-cases the text, splitParts cuts it in two, and parsePart turns
 * each part into signed degrees with its hemisphere letter. Those letters then decide which part
 * is the latitude, before the range check.
 */
package app.util

import com.mapbox.mapboxsdk.geometry.LatLng
import java.util.Locale

// A place typed into the map's search as coordinates: latitude first, then longitude.

private val NUMBER = Regex("""(-?\d+(?:[.,]\d+)?)""")
/**
 * Groups of PART: a leading letter, the degrees, minutes before ' or ′, seconds before ", ″ or '',
 * and a trailing letter. Anything else makes the part fail.
 */
private val PART = Regex("""^\s*([NSEW])?\s*(-?\d+(?:[.,]\d+)?)\s*°?\s*(?:(\d+(?:[.,]\d+)?)\s*['′]\s*)?(?:(\d+(?:[.,]\d+)?)\s*(?:"|″|'')\s*)?([NSEW])?\s*$""")

/**
 * The point that the text names, or null when it is not a pair of coordinates. Both parts are
 * decimal degrees ("47.2692, 11.3933", "47.2692 11.3933", a comma as decimal mark when the parts
 * are split by a semicolon or a space) or degrees, minutes and seconds ("47°16'09"N 11°23'36"E");
 * N/S and E/W may stand before or after each part. A latitude beyond 90 or a longitude beyond 180
 * is no point.
 */
fun parseCoordinates(text: String): LatLng? {
    val trimmed = text.trim().uppercase(Locale.ROOT)
    val parts = splitParts(trimmed) ?: return null
    val first = parsePart(parts.first) ?: return null
    val second = parsePart(parts.second) ?: return null
    // A part marked E/W is the longitude, whichever comes first.
    val (latitude, longitude) = if (first.second == 'E' || first.second == 'W' || second.second == 'N' || second.second == 'S') {
        // Example: "E 11.39, N 47.27" gives first (11.39, E), so the pair swaps to latitude 47.27,
        // longitude 11.39.
        Pair(second.first, first.first)
    } else {
        // Without letters the first part is the latitude, so "11.39, 47.27" is read as latitude
        // 11.39.
        Pair(first.first, second.first)
    }
    if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
        return null
    }
    return LatLng(latitude, longitude)
}

private fun splitParts(text: String): Pair<String, String>? {
    // The semicolon goes first so "47,2692; 11,3933" keeps its decimal commas; a comma split of
    // that text gives three pieces and is refused.
    for (separator in listOf(";", ",")) {
        val pieces = text.split(separator)
        if (pieces.size == 2 && NUMBER.containsMatchIn(pieces[0]) && NUMBER.containsMatchIn(pieces[1])) {
            return Pair(pieces[0], pieces[1])
        }
    }
    // Without a separator the parts are split before a leading E/W letter ("N 47° 16.2' E 11° 23.6'"),
    // after the first hemisphere letter or at a space.
    val leading = Regex("""^([NS][^EW]+?)\s*([EW].+)$""").find(text)
    // Example: "N 47° 16.2' E 11° 23.6'" splits into "N 47° 16.2'" and "E 11° 23.6'".
    if (leading != null && NUMBER.containsMatchIn(leading.groupValues[1])) {
        return Pair(leading.groupValues[1], leading.groupValues[2])
    }
    // Example: "47°16'09"N 11°23'36"E" is cut after its first N.
    val hemisphere = Regex("""^(.*?[NS])\s*(.+)$""").find(text)
    if (hemisphere != null && NUMBER.containsMatchIn(hemisphere.groupValues[1])) {
        return Pair(hemisphere.groupValues[1], hemisphere.groupValues[2])
    }
    val pieces = text.split(Regex("""\s+"""))
    if (pieces.size == 2) {
        return Pair(pieces[0], pieces[1])
    }
    return null
}

/** The part's value in degrees, signed by its hemisphere, and that hemisphere's letter. */
private fun parsePart(part: String): Pair<Double, Char?>? {
    val match = PART.find(part) ?: return null
    val (before, degrees, minutes, seconds, after) = match.destructured
    val hemisphere = (before.ifEmpty { after }).firstOrNull()
    if (before.isNotEmpty() && after.isNotEmpty()) {
        return null
    }
    fun number(value: String) = value.replace(',', '.').toDouble()
    var value = number(degrees)
    // The sign is set aside while minutes and seconds are added, so -47°30' gives -47.5, not
    // -46.5.
    val sign = if (value < 0) -1 else 1
    value = kotlin.math.abs(value)
    if (minutes.isNotEmpty()) {
        val m = number(minutes)
        if (m >= 60) return null
        value += m / 60
    }
    if (seconds.isNotEmpty()) {
        val s = number(seconds)
        if (s >= 60) return null
        // Example: 47°16'09" gives 47 + 16/60 + 9/3600 ≈ 47.2692.
        value += s / 3600
    }
    value *= sign
    // S or W makes the value negative even if a minus was typed too, so "-47 S" stays -47.
    if (hemisphere == 'S' || hemisphere == 'W') {
        value = -kotlin.math.abs(value)
    }
    return Pair(value, hemisphere)
}
