/*
 * Holds one hour of weather data as Gson parses it, with each property bound to its JSON key by
 * SerializedName, so renaming a Kotlin property does not change parsing.
 */
package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection, so a key missing from the JSON leaves a String null despite its
 * non-null type.
 */
data class HourlyWeatherInformation(
    @SerializedName("temp")
    val temperature: Double,
    @SerializedName("feelsLikeTemp")
    val feelsLikeTemp: Double,
    @SerializedName("clouds")
    val clouds: Double,
    @SerializedName("datetime")
    val dateTime: Long,
    @SerializedName("humidity")
    val humidity: Double,
    @SerializedName("icon")
    val iconUrl: String,
    @SerializedName("pressure")
    val pressure: Double,
    @SerializedName("uvi")
    val uvi: Double,
    @SerializedName("windDeg")
    val windDeg: Double,
    @SerializedName("windSpeed")
    val windSpeed: Double,
    @SerializedName("description")
    val description: String
)
