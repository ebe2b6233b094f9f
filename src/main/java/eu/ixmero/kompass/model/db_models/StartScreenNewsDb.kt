/*
 * Realm cache row for one start-screen news item, keyed by id. The class is open and every
 * parameter has a default, as Realm requires. toStartScreenNews copies all eight values by
 * position, nulls included.
 */
package eu.ixmero.kompass.model.db_models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import eu.ixmero.kompass.model.StartScreenNews

/**
 * A news item of the start screen as cached in Realm.
 */
open class StartScreenNewsDb(
    @field:PrimaryKey var id: String? = null,
    var date: Long? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var imageUrl: String? = null,
    var url: String? = null,
    var trackingParameter: String? = null,
    var visibility: String? = null
) : RealmObject() {

    fun toStartScreenNews() = StartScreenNews(
        id, date, title, subtitle, imageUrl, url, trackingParameter, visibility
    )
}
