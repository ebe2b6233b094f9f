package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

/**
 * The model class for daily weather API responses.
 */
data class DailyWeatherInformation(

	// The sunrise time, as a timestamp.
	@SerializedName("sunrise") val sunrise: Long,

	// The sunset time, as a timestamp.
	@SerializedName("sunset") val sunset: Long,

	// The minimum temperature.
	@SerializedName("minTemp") val minTemp: Double,

	// The maximum temperature.
	@SerializedName("maxTemp") val maxTemp: Double,

	// The day of week.
	@SerializedName("dayOfWeek") val dayOfWeek: String,

	// The day.
	@SerializedName("day") val day: String,

	// The clouds.
	@SerializedName("clouds") val clouds: Double,

	// The time, as a timestamp.
	@SerializedName("datetime") val datetime: Double,

	// The humidity.
	@SerializedName("humidity") val humidity: Double,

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
	@SerializedName("description") val description: String
)
