package eu.ixmero.kompass.model

/**
 * A position sent as JSON with the start screen's requests; 0/0 when the device has none.
 */
data class CoordinatesModel(
    val lon: Double = 0.0,
    val lat: Double = 0.0
)
