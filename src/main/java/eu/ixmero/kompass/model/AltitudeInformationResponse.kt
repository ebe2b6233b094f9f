package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

/**
 * A response of the altitude API.
 *
 * @property isSuccess If false, we did not receive valid altitude information.
 * @property altitude The altitude, read from the "elevation" field.
 */
data class AltitudeInformationResponse(
    @SerializedName("success") val isSuccess: Boolean,
    @SerializedName("elevation") val altitude: Int
)
