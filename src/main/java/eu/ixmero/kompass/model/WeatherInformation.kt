package eu.ixmero.kompass.model

/**
 * The weather at a place: now, by the hour and by the day.
 */
data class WeatherInformation(
    val currentWeatherInformation: CurrentWeatherInformation,
    val hourlyWeatherInformationList: ArrayList<HourlyWeatherInformation>,
    val dailyWeatherInformationList: ArrayList<DailyWeatherInformation>
)
