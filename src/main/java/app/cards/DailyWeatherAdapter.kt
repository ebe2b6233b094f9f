/*
 * Shows daily weather rows on top of SearchResultsAdapter, which supplies the rows, while this
 * class supplies the view holder. The holder is built through its companion create, which inflates
 * an ItemIconBinding. It fills the title, subtitle and icon views from a DailyWeatherInformation
 * item.
 */
package app.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ItemIconBinding
import app.search.ui.BaseViewHolder
import app.ui.extensions.loadUrlOnly
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.DailyWeatherInformation

/**
 * Generates list rows from daily weather information.
 */
class DailyWeatherAdapter : SearchResultsAdapter() {

    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return DailyWeatherViewHolder.create(parent)
    }

    fun hasItems(): Boolean {
        // This is false when dataSet is null or empty, and the && means isNotEmpty only runs on a
        // non-null set.
        return dataSet != null && dataSet.isNotEmpty()
    }

    /**
     * Binds daily weather information in a row.
     */
    class DailyWeatherViewHolder private constructor(
        private val binding: ItemIconBinding,
        private val context: Context
    ) : BaseViewHolder(binding.root) {

        override fun bind(item: Any?, position: Int, count: Int) {
            // The nullable cast lets a null item through, but an item of any other type throws
            // ClassCastException.
            bindDailyWeather(item as DailyWeatherInformation?, position, count)
        }

        fun bindDailyWeather(
            daily: DailyWeatherInformation?,
            position: Int,
            count: Int
        ) {
            // For a null item the views are left as they are.
            if (daily != null) {
                // The minimum temperature is the first format argument of daily_weather_label and
                // the maximum is the second, so the placeholders in the string resource must
                // follow that order.
                binding.titleText.text = context.getString(
                    R.string.daily_weather_label,
                    daily.minTemp,
                    daily.maxTemp
                )
                binding.subtitleText.text = daily.dayOfWeek
                binding.iconImage.loadUrlOnly(daily.icon)
            }
        }

        companion object {
            /**
             * Create a view holder with the given parent view.
             */
            fun create(parent: ViewGroup): DailyWeatherViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView attaches rows itself, and the parent
                // is still passed so the root's layout params are resolved against it.
                val binding = ItemIconBinding.inflate(inflater, parent, false)
                return DailyWeatherViewHolder(binding, parent.context)
            }
        }
    }
}
