package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

/**
 * The model class for the current weather API response.
 */
data class CurrentWeatherInformation(

	// The temperature.
	@SerializedName("temp") val temp: Double,

	// The apparent temperature.
	@SerializedName("feelsLikeTemp") val feelsLikeTemp: Double,

	// The time, as a timestamp.
	@SerializedName("datetime") val datetime: Long,

	// The humidity.
	@SerializedName("humidity") val humidity: Double,

	// The clouds.
	@SerializedName("clouds") val clouds: Double,

	// The weather icon.
	@SerializedName("icon") val icon: String,

	// The pressure.
	@SerializedName("pressure") val pressure: Double,

	// The UV index.
	@SerializedName("uvi") val uvi: Double,

	// The wind direction, in degrees.
	@SerializedName("windDeg") val windDeg: Double,

	// The wind speed.
	@SerializedName("windSpeed") val windSpeed: Double,

	// The description.
	@SerializedName("description") val description: String,

	// The sunrise time, as a timestamp.
	@SerializedName("sunrise") val sunrise: Long,

	// The sunset time, as a timestamp.
	@SerializedName("sunset") val sunset: Long
)
