/*
 * Tests parseCoordinates on search text. Decimal pairs separated by a comma, a space or a
 * semicolon (with decimal commas), degree, minute and second forms, and decimal-minute forms with
 * N/S/E/W letters must all give a point. A name, a lone number, out-of-range values or a postcode
 * must give null.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Coordinates typed into the map's search: the forms the search takes as a point, and the rest. */
class CoordinatesTest {

    private fun assertPoint(text: String, latitude: Double, longitude: Double) {
        // A null result fails with the input in the message; 1e-6 degrees allows for the rounded
        // expected values.
        val point = parseCoordinates(text) ?: throw AssertionError("no point in \"$text\"")
        assertEquals(text, latitude, point.latitude, 1e-6)
        assertEquals(text, longitude, point.longitude, 1e-6)
    }

    @Test
    fun decimalDegreesInTheCommonForms() {
        assertPoint("47.2692, 11.3933", 47.2692, 11.3933)
        assertPoint("47.2692 11.3933", 47.2692, 11.3933)
        assertPoint("47,2692; 11,3933", 47.2692, 11.3933)
        assertPoint("-33.8568, 151.2153", -33.8568, 151.2153)
    }

    @Test
    fun degreesMinutesSecondsWithHemispheres() {
        // 47°16'09" is 47 + 16/60 + 9/3600 = 47.269167; S or W makes the value negative.
        assertPoint("47°16'09\"N 11°23'36\"E", 47.269167, 11.393333)
        assertPoint("N 47° 16.2' E 11° 23.6'", 47.27, 11.393333)
        assertPoint("33°51'24\"S, 151°12'55\"E", -33.856667, 151.215278)
        assertPoint("40.7128 N, 74.0060 W", 40.7128, -74.006)
    }

    @Test
    fun placeNamesAndImpossiblePointsAreNoCoordinates() {
        assertNull(parseCoordinates("Innsbruck"))
        assertNull(parseCoordinates("47.2692"))
        assertNull(parseCoordinates("91.0, 11.0"))
        assertNull(parseCoordinates("47.0, 181.0"))
        assertNull(parseCoordinates("6020 Innsbruck"))
    }
}
