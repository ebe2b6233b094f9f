/*
 * Turns raw track values into display text and Android resource ids. Distances in metres become
 * kilometre strings, and durations in milliseconds become clock-style strings. Trip, activity, tag
 * and difficulty strings or numbers map to drawables, colors or labels, and DownloadState drives a
 * download button and its spinner. The top-level decimalFormat is shared by formatValueOrDash and
 * formatKm, while formatDistanceKm builds its own rounding-down formatter. Difficulty moves
 * between forms through parseDifficulty (string to Int), normalizeDifficulty (any Int to 40/60/80)
 * and toDifficultyLevel (back to string).
 */
package app.util

import android.content.Context
import android.widget.ImageButton
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.logging.Logger
import com.google.android.material.progressindicator.CircularProgressIndicator
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.db_models.TagDb
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Divides metres by 1000 and rounds down to two decimals. For example, 12345.6f becomes 12.3456,
 * which prints as "12.34". Grouping and decimal separators follow the default locale.
 */
fun formatDistanceKm(distance: Float, context: Context): String {
    if (distance == 0f) return context.getString(R.string.toast_measure_unavailable)

    val decimalFormat = DecimalFormat("###,###,###.##")
    decimalFormat.roundingMode = RoundingMode.DOWN
    return decimalFormat.format((distance / 1000)).toString()
}

/**
 * Splits milliseconds into hours, minutes and seconds, so 3723000 gives "01:02'03". Only exactly 0
 * shows the unavailable label.
 */
fun formatDurationWithSeconds(duration: Long, context: Context): String =
    if (duration == 0L) {
        context.getString(R.string.label_duration_unavailable)
    } else {
        String.format(
            "%02d:%02d'%02d", duration.toInt() / 3600000,
            duration.toInt() % 3600000 / 60000,
            duration.toInt() % 60000 / 1000
        )
    }

/**
 * toInt truncates before formatting, so fractions never appear (1234.9f gives "1,234" with comma
 * grouping). With positive false, exactly 0 shows the unavailable text. With positive true, 0
 * prints "0".
 */
private fun formatValueOrDash(positive: Boolean, value: Float, context: Context): String =
    if (positive || value != 0f) {
        decimalFormat.format(value.toInt())
    } else context.getString(R.string.toast_measure_unavailable)

/**
 * Uses the default HALF_EVEN rounding, unlike formatDistanceKm's DOWN. For 1236 m, formatKm gives
 * "1.24" while formatDistanceKm gives "1.23".
 */
val decimalFormat = DecimalFormat("###,###,###.##")

/**
 * A null context gives null instead of a string.
 */
fun formatDistanceWithZeroLabel(distance: Float, context: Context?): String? =
    context?.let { formatValueOrDash(false, distance, it) }

fun formatDistanceNumeric(distance: Float, context: Context?): String? =
    context?.let { formatValueOrDash(true, distance, it) }

/**
 * Checked pairs the "show" text with the "hide" icon. Keep these two functions consistent when
 * changing either one.
 */
fun getToggleTextRes(checked: Boolean) =
    if (checked) R.string.button_show_on_map_text else R.string.button_hide_on_map_text

fun getToggleIconRes(checked: Boolean) =
    if (checked) R.drawable.ic_button_hide_on_map else R.drawable.ic_button_show_on_map

fun getStatusTextRes(checked: Boolean) =
    if (checked) R.string.offline_data_on else R.string.no

/**
 * Only two of the states can come from a Boolean, so IN_PROGRESS is never produced here.
 */
fun Boolean.toDownloadState(): DownloadState =
    if (this) DownloadState.DOWNLOADED else DownloadState.NOT_DOWNLOADED

fun isDownloaded(downloaded: DownloadState): Boolean = downloaded == DownloadState.DOWNLOADED

/**
 * IN_PROGRESS clears the button image with resource 0 and shows the spinner. The other two states
 * hide it and set an icon.
 */
fun updateDownloadButton(
    downloadUiState: DownloadState,
    downloadButton: ImageButton,
    loadingProgressBar: CircularProgressIndicator
) {
    when (downloadUiState) {
        DownloadState.NOT_DOWNLOADED -> {
            loadingProgressBar.hide()
            downloadButton.setImageResource(R.drawable.ic_map_download_button)
        }

        DownloadState.IN_PROGRESS -> {
            downloadButton.setImageResource(0)
            loadingProgressBar.show()
        }

        DownloadState.DOWNLOADED -> {
            loadingProgressBar.hide()
            downloadButton.setImageResource(R.drawable.ic_map_delete_button)
        }

        else -> Unit
    }
}

/**
 * Matches updateDownloadButton except for the NOT_DOWNLOADED icon.
 */
fun updateDownloadButtonAlt(
    downloadUiState: DownloadState,
    downloadButton: ImageButton,
    loadingProgressBar: CircularProgressIndicator
) {
    when (downloadUiState) {
        DownloadState.NOT_DOWNLOADED -> {
            loadingProgressBar.hide()
            downloadButton.setImageResource(R.drawable.ic_tag_download)
        }

        DownloadState.IN_PROGRESS -> {
            downloadButton.setImageResource(0)
            loadingProgressBar.show()
        }

        DownloadState.DOWNLOADED -> {
            loadingProgressBar.hide()
            downloadButton.setImageResource(R.drawable.ic_map_delete_button)
        }

        else -> Unit
    }
}

/**
 * Any string other than the two trip types throws, whereas getTrackTypeLabel returns "" for the
 * same input.
 */
fun getTrackTypeIcon(trackType: String): Int = when (trackType) {
    "waytrip" -> R.drawable.ic_waytrip
    "roundtrip" -> R.drawable.ic_roundtrip
    else -> throw IllegalStateException()
}

/**
 * Has no zero check. 0 m formats as "0", not the unavailable text.
 */
fun formatKm(distance: Float): String = decimalFormat.format(distance / 1000)

fun getTrackTypeLabel(trackType: String, context: Context): String = when (trackType) {
    "roundtrip" -> context.getString(R.string.label_round_trip)
    "waytrip" -> context.getString(R.string.label_way_trip)
    else -> ""
}

fun getFavoriteIcon(isFavorite: Boolean): Int = if (isFavorite) {
    R.drawable.outline_favorite
} else {
    R.drawable.outline_favorite_border
}

fun getBooleanLabelRes(value: Boolean): Int = if (value) {
    R.string.yes
} else {
    R.string.no
}

/**
 * Every value other than "family" or "smooth", including "", gets label_nice.
 */
fun getRouteTypeLabel(selectedType: String, context: Context): String = when (selectedType) {
    "family" -> context.getString(R.string.label_easy)
    "smooth" -> context.getString(R.string.label_smooth)
    else -> context.getString(R.string.label_nice)
}

/**
 * Seconds are dropped, so 5400000 and 5459999 both give "01:30". Only 0 shows label_to_update.
 */
fun formatHoursMinutes(duration: Long, context: Context): String {
    return if (duration == 0L) {
        context.getString(R.string.label_to_update)
    } else {
        val hours = duration.toInt() / 3600000
        val minutes = (duration.toInt() % 3600000) / 60000
        String.format("%02d:%02d", hours, minutes)
    }
}

/**
 * Below one hour only whole minutes show (2700000 gives "45 min", 59999 gives "0 min"). From one
 * hour on, the format is "HH:MM h" (5400000 gives "01:30 h"). The units are literal, not string
 * resources.
 */
fun formatDuration(duration: Long, context: Context): String {
    return if (duration == 0L) {
        context.getString(R.string.label_duration_with_unit, "-:-")
    } else if (duration < 3_600_000) {
        val minutes = duration.toInt() / 60_000
        String.format("%d %s", minutes, "min")
    } else {
        val hours = duration.toInt() / 3_600_000
        val minutes = (duration.toInt() - hours * 3_600_000) / 60_000
        String.format(
            "%02d:%02d %s",
            hours,
            minutes,
            "h"
        )
    }
}

/**
 * Unknown keys leave the existing iconId untouched, using -1 from getTagIconRes as the signal.
 */
fun assignTagIcon(tagDb: TagDb) {
    val icon = getTagIconRes(tagDb.key)
    if (icon != -1) {
        tagDb.iconId = icon
    }
}

/**
 * "icon_kids_place", "childfriendly_key" and "icon_child_care" all share one drawable. Unknown
 * keys log and return -1, which is not a real resource id.
 */
@DrawableRes
fun getTagIconRes(tagKey: String): Int {
    return when (tagKey) {
        "parking_key" -> R.drawable.ic_tag_parking
        "transport_key" -> R.drawable.ic_tag_public_transport
        "winter_key" -> R.drawable.ic_tag_winter
        "swimming_key" -> R.drawable.ic_tag_swimming_pool
        "roundtrip_key" -> R.drawable.ic_tag_roundtrip
        "poi_key" -> R.drawable.ic_favorite_heart
        "user_key" -> R.drawable.ic_weather
        "peak_key" -> R.drawable.ic_flag
        "restaurant_key" -> R.drawable.ic_tag_chef_hat
        "sleeping_key" -> R.drawable.ic_tag_bed
        "icon_kids_place", "childfriendly_key" -> R.drawable.ic_silhouette_parent_and_kid
        "kidsplace_key" -> R.drawable.ic_tag_stroller_friendly
        "distancetour_key" -> R.drawable.ic_footprint
        "bike_key" -> R.drawable.ic_bike
        "stroller_friendly_key" -> R.drawable.ic_baby_stroller
        "ropeway_key" -> R.drawable.ic_tag_ropeway
        "icon_child_care" -> R.drawable.ic_silhouette_parent_and_kid

        else -> {
            Logger.log("Missing tag icon")
            -1
        }
    }
}

/**
 * Any value not listed, including "BikeTrail" and "EBikeTrail", gets the hiking title.
 */
fun getActivityTitle(selectedActivity: String, context: Context): String {
    return when (selectedActivity) {
        "CyclingTrail" -> context.getString(R.string.title_activity_cycling)
        "RacingBike" -> context.getString(R.string.title_activity_racing_bike)
        "MountainBikeTrail" -> context.getString(R.string.title_activity_mountain_bike)
        else -> context.getString(R.string.title_activity_hiking)
    }
}

/**
 * The same six bike names appear in getActivityMarkerRes and getActivityIconRes, so adding one
 * means updating all three lists.
 */
@DrawableRes
fun getActivityBackgroundRes(s: String): Int {
    return when (s) {
        "MountainBikeTrail",
        "BikeTrail",
        "SingleTrail",
        "RacingBike",
        "CyclingTrail",
        "EBikeTrail" -> R.drawable.ic_mountain_circle
        else ->  R.drawable.ic_hike_circle
    }
}

@DrawableRes
fun getActivityMarkerRes(s: String): Int {
    return when (s) {
        "MountainBikeTrail",
        "BikeTrail",
        "SingleTrail",
        "RacingBike",
        "CyclingTrail",
        "EBikeTrail" -> R.drawable.ic_mountain_marker
        else ->  R.drawable.ic_hike_marker
    }
}

@DrawableRes
fun getActivityIconRes(s: String): Int {
    return when (s) {
        "MountainBikeTrail",
        "BikeTrail",
        "SingleTrail",
        "RacingBike",
        "CyclingTrail",
        "EBikeTrail" -> R.drawable.ic_mountain_without_circle
        else ->  R.drawable.ic_hike_without_circle
    }
}

/**
 * An empty type gives "", and any other unlisted non-empty type gives the hike trail label.
 */
fun getActivityTypeName(context: Context,activityType: String): String {
    return if (activityType.isNotEmpty()) {
        when (activityType) {
            "BikeTrail" -> context.getString(R.string.Home_TrailTypeBikeTrail)
            "CyclingTrail" -> context.getString(R.string.Home_TrailTypeCyclingTrail)
            "EBikeTrail" -> context.getString(R.string.Home_TrailTypeEBikeTrail)
            "MountainBikeTrail" -> context.getString(R.string.Home_TrailMountainBikeTrail)
            "SingleTrail" -> context.getString(R.string.Home_TrailTypeSingleTrail)
            "RacingBike" ->  context.getString(R.string.Home_TrailTypeRacingBikeTrail)
            else -> context.getString(R.string.Home_TrailTypeHikeTrail)
        }
    }else ""
}


/**
 * Only the exact values 40, 60 and 80 match. Null or something like 50 gets the default icon.
 */
@DrawableRes
fun getDifficultyIcon(i: Int?): Int = when (i) {
    40 -> R.drawable.ic_difficulty_low
    60 -> R.drawable.ic_difficulty_medium
    80 -> R.drawable.ic_difficulty_high
    else -> R.drawable.ic_difficulty_default
}

/**
 * Null and any value other than 40, 60 or 80 get red, not a neutral color.
 */
@ColorRes
fun getDifficultyColorRes(i: Int?): Int = when (i) {
    40 -> R.color.colorLightGreen
    60 -> R.color.colorGold
    80 -> android.R.color.black
    else -> R.color.colorRed
}

/**
 * 60 has no case of its own and shares the plain background with all other values.
 */
@DrawableRes
fun getDifficultyBackground(i: Int): Int = when (i) {
    40 -> R.drawable.bg_difficulty_circle_low
    80 -> R.drawable.bg_difficulty_circle_high
    else -> R.drawable.bg_difficulty_circle
}

/**
 * Anything but "40" or "80", including "" or "60", becomes 60.
 */
internal fun parseDifficulty(difficulty: String): Int = when (difficulty) {
    "40" -> 40
    "80" -> 80
    else -> 60
}

// Buckets a difficulty value into 40, 60 or 80.
fun normalizeDifficulty(i: Int): Int = when {
    // For example, 100 gives 80, 79 gives 60, and 59 or negative values give 40.
    i >= 80 -> 80
    i in 60 until 80 -> 60
    else -> 40
}

/**
 * Round-trips with parseDifficulty after bucketing, so 75 becomes "60" and parses back to 60.
 */
internal fun toDifficultyLevel(difficulty: Int): String =
    when (normalizeDifficulty(difficulty)) {
        40 -> "40"
        60 -> "60"
        else -> "80"
    }

/**
 * No bucketing happens here, so 30 and 75 both fall to the medium color. Pass normalizeDifficulty
 * output to get easy or hard.
 */
@ColorRes
internal fun getDifficultyColor(difficulty: Int): Int = when (difficulty) {
    40 -> R.color.difficulty_easy
    80 -> R.color.difficulty_hard
    else -> R.color.difficulty_medium
}

/**
 * Buckets first, unlike getDifficultyColor, so 30 gives the easy label and 95 the difficult one.
 */
internal fun getDifficultyLabel(context: Context, difficulty: Int): String =
    when (normalizeDifficulty(difficulty)) {
        40 -> context.getString(R.string.label_quite_easy)
        80 -> context.getString(R.string.label_difficult)
        else -> context.getString(R.string.Home_TrailDifficultyTypeMoyen)
    }

/**
 * The duration as hours and minutes ("01:30"), as LiveTrackingDialog shows the time live
 * tracking has run.
 */
fun Long.formatDuration(): String = AppUtils.formatDuration(this)
