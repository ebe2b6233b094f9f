/*
 * Shows hourly weather rows on top of SearchResultsAdapter, using one holder type whatever the
 * view type is. Each HourlyWeatherInformation item fills three text views and one icon. The
 * temperature and the formatted wind speed go through string resources, and the time is formatted
 * with an hour and minute pattern. Glide loads the icon from its URL.
 */
package app.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.InfoRowBinding3
import app.search.ui.BaseViewHolder
import app.util.AppUtils.formatDate as formatDateWithPattern
import app.util.AppUtils.formatWindSpeed as formatSize
import com.bumptech.glide.Glide
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.HourlyWeatherInformation

/**
 * Generates list rows from hourly weather information.
 */
class HourlyWeatherAdapter : SearchResultsAdapter() {

    /**
     * Create a view holder for an hourly weather row.
     */
    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return HourlyWeatherViewHolder.create(parent)
    }

    /**
     * Binds hourly weather information in a row.
     */
    class HourlyWeatherViewHolder private constructor(
        private val binding: InfoRowBinding3,
        private val context: Context
    ) : BaseViewHolder(binding.root) {

        override fun bind(item: Any?, position: Int, count: Int) {
            // The nullable cast lets a null item through, but an item of any other type throws
            // ClassCastException.
            bindHourlyWeather(item as HourlyWeatherInformation?, position, count)
        }

        /**
         * Bind the hourly weather information in a row.
         */
        fun bindHourlyWeather(
            hourly: HourlyWeatherInformation?,
            position: Int,
            count: Int
        ) {
            // A null item leaves every view of the row unchanged.
            if (hourly != null) {
                binding.labelText.text =
                    context.getString(R.string.temperature_label, hourly.temperature)
                // AppUtils.formatWindSpeed, imported under the alias formatSize, turns the raw
                // wind speed into the argument for wind_speed_label.
                binding.captionText.text =
                    context.getString(R.string.wind_speed_label, formatSize(hourly.windSpeed))
                binding.valueText.text = formatDateWithPattern(hourly.dateTime, "HH:mm")
                // Glide.with(view) ties the request to that view's lifecycle, and into(iconView)
                // replaces any earlier request on the same view, so a reused row gets the icon of
                // the item it now holds.
                Glide.with(binding.iconView)
                    .load(hourly.iconUrl)
                    .into(binding.iconView)
            }
        }

        companion object {
            /**
             * Create a view holder with the given parent view.
             */
            fun create(parent: ViewGroup): HourlyWeatherViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView adds the row to the parent itself.
                val binding = InfoRowBinding3.inflate(inflater, parent, false)

                return HourlyWeatherViewHolder(binding, parent.context)
            }
        }
    }
}
