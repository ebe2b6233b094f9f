/*
 * Shows weather for one tour: tour info arrives as a parcelable intent extra, its first point goes
 * to the presenter's loadWeather, and the presenter answers through showWeatherInformation or
 * showMessage. A response fills three areas: the hourly list through the injected adapter, the
 * current-conditions panel, and three fixed daily forecast rows. Connectivity changes switch
 * between the details layout and a placeholder, and a restored connection triggers a fresh
 * request. The view binding is created in setupViews, and every method that touches views relies
 * on it being set by then.
 */
package eu.ixmero.kompass.view.activity.tours

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.cards.HourlyWeatherAdapter
import com.bumptech.glide.Glide
import app.contract.WeatherView
import app.binding.ActivityTourWeatherBinding
import app.binding.DailyForecastBinding
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.CurrentWeatherInformation
import eu.ixmero.kompass.model.DailyWeatherInformation
import eu.ixmero.kompass.model.WeatherInformationResponse
import app.ui.extensions.applyDefaultStatusBar
import app.ui.extensions.configure
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.di.ActivityHelper
import java.util.ArrayList
import javax.inject.Inject
import app.tour.TourWeatherInformation
import app.util.AppUtils
import app.contract.WeatherContract

class TourWeatherActivity: BaseActivity<WeatherContract>(), WeatherView {

    /**
     * Assigned in setupViews; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityTourWeatherBinding
    @Inject
    lateinit var hourlyWeatherListAdapter: HourlyWeatherAdapter
    /**
     * Filled by injection in initDependencies and returned by createPresenter, so injection has to
     * happen before createPresenter is called.
     */
    @Inject
    lateinit var tourWeatherPresenter: WeatherContract
    /**
     * Reads the intent extra once, on first access, and keeps the result; it stays null when the
     * extra is absent.
     */
    private val weatherInformation by lazy { getWeatherInfoFromIntent() }

    /**
     * Only the tour's first point is sent; with no tour info nothing is requested, so neither a
     * result nor an error arrives.
     */
    private fun requestWeather() {
        weatherInformation?.let {
            presenter.loadWeather(this, it.firstPoint)
        }
    }

    override fun getScreenName(): String = "weather_screen"

    override fun initDependencies() {
        ActivityHelper.inject(this)
    }

    /**
     * Splits one response into its hourly, current and daily parts; the daily step needs at least
     * three days in the list.
     */
    override fun showWeatherInformation(weatherInformationResponse: WeatherInformationResponse) {
        hourlyWeatherListAdapter.updateItems(weatherInformationResponse.weatherInformation.hourlyWeatherInformationList)
        showCurrentWeather(weatherInformationResponse.weatherInformation.currentWeatherInformation)
        bindDailyForecasts(weatherInformationResponse.weatherInformation.dailyWeatherInformationList)
    }

    /**
     * Errors only appear as a short toast; the visible layout is left as it was.
     */
    override fun showMessage(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    private fun getWeatherInfoFromIntent(): TourWeatherInformation? {
        return intent.getParcelableExtra("tour.weather.information")
    }

    /**
     * On reconnect the details come back and weather is requested again; on loss only the
     * placeholder is shown and no request is made.
     */
    override fun onConnectivityStateChanged(isConnected: Boolean) {
        if (isConnected) {
            showContent()
            requestWeather()
        } else {
            showPlaceholder()
        }
    }

    private fun showContent() {
        setGone(binding.placeholderLayout.root)
        setVisible(binding.weatherDetailsLayout)
    }

    override fun showPlaceholder() {
        setVisible(binding.placeholderLayout.root)
        setGone(binding.weatherDetailsLayout)
    }

    override fun createPresenter(): WeatherContract {
        return tourWeatherPresenter
    }

    private fun showCurrentWeather(currentWeatherInformation: CurrentWeatherInformation) {
        // HH:mm is a 24-hour pattern, so an evening sunset shows as, for example, 18:05 rather
        // than 6:05 PM.
        val sunriseTime = AppUtils.formatDate(currentWeatherInformation.sunrise , "HH:mm")
        val sunsetTime = AppUtils.formatDate(currentWeatherInformation.sunset , "HH:mm")
        binding.sunLayout.sunriseText.text  = getString(R.string.sunrise, sunriseTime)
        binding.sunLayout.sunsetText.text  = getString(R.string.sunset, sunsetTime)

        binding.sunLayout.sunProgress.progress = AppUtils.getSunProgress(
                currentWeatherInformation.sunrise,
                currentWeatherInformation.sunset
        )

        // Clouds and humidity share the percentage string, while feels-like and actual temperature
        // share the Celsius string.
        binding.cloudsText.text = getString(R.string.percentage, currentWeatherInformation.clouds)
        binding.uviText.text = currentWeatherInformation.uvi.toString()
        binding.windText.text = getString(R.string.wind, AppUtils.formatWindSpeed(currentWeatherInformation.windSpeed))
        binding.pressureText.text = getString(R.string.pressure, currentWeatherInformation.pressure)
        binding.feelsLikeText.text = getString(R.string.temperature_celcius, currentWeatherInformation.feelsLikeTemp)
        binding.humidityText.text = getString(R.string.percentage, currentWeatherInformation.humidity)
        binding.temperatureText.text = getString(R.string.temperature_celcius, currentWeatherInformation.temp)
        binding.descriptionText.text = currentWeatherInformation.description
    }

    /**
     * Reads positions 0, 1 and 2 directly: a list with fewer than three entries throws
     * IndexOutOfBoundsException, and entries after the third are ignored.
     */
    private fun bindDailyForecasts(dailyWeatherInformationList: ArrayList<DailyWeatherInformation>) {
        val day1Information = dailyWeatherInformationList[0]
        bindDayForecast(binding.day1Layout, day1Information)

        val day2Information = dailyWeatherInformationList[1]
        bindDayForecast(binding.day2Layout, day2Information)

        val day3Information = dailyWeatherInformationList[2]
        bindDayForecast(binding.day3Layout, day3Information)
    }

    /**
     * The parameter shadows the activity's binding field, so inside this method binding means one
     * day's row, not the whole screen.
     */
    private fun bindDayForecast(binding: DailyForecastBinding, dayForecastInformation: DailyWeatherInformation) {
        // Glide is scoped to the icon view, so the load follows that view's lifecycle and replaces
        // any earlier request into the same view.
        Glide.with(binding.icon).load(dayForecastInformation.icon).into(binding.icon)
        binding.dayDescriptionText.text =
                getString(R.string.description_day_of_week, dayForecastInformation.dayOfWeek, dayForecastInformation.description)
        binding.temperatureText.text =
                getString(R.string.temperature_range, dayForecastInformation.minTemp, dayForecastInformation.maxTemp)
    }

    override fun setupViews() {
        binding = ActivityTourWeatherBinding.inflate(layoutInflater)
    }

    override fun getRootLayout(): View = binding.root

    /**
     * Hourly items scroll sideways; the title shows empty text when the intent carried no tour
     * info.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        binding.hourlyWeatherRecyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.hourlyWeatherRecyclerview.adapter = hourlyWeatherListAdapter

        binding.hourlyWeatherRecyclerview.configure()

        binding.titleText.text =  weatherInformation?.tourTitle
        // This first request does not check connectivity.
        requestWeather()

        applyDefaultStatusBar(this)
        binding.backButton.setOnClickListener { this.onBackPressed() }

    }

    companion object
}
