/*
 * Gson fills it from the news reply, and the conversion copies all eight fields one to one, nulls
 * included, into the Realm entity used for caching.
 */
package eu.ixmero.kompass.model

import eu.ixmero.kompass.model.db_models.StartScreenNewsDb

/**
 * A news item of the start screen. visibility is "pro_user", "non_pro_user" or empty for all.
 */
data class StartScreenNews(
    val id: String?,
    val date: Long?,
    val title: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val url: String?,
    val trackingParameter: String?,
    val visibility: String?
) {

    /**
     * A field added to this class must be added to this copy too, or the cache drops it.
     */
    fun toStartScreenNewsDb(): StartScreenNewsDb = StartScreenNewsDb(
        id = id,
        date = date,
        title = title,
        subtitle = subtitle,
        imageUrl = imageUrl,
        url = url,
        trackingParameter = trackingParameter,
        visibility = visibility
    )
}
