package eu.ixmero.kompass.model.db_models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import eu.ixmero.kompass.model.StartScreenTour

/**
 * A tour of a start screen tour collection as cached in Realm.
 */
open class StartScreenTourDb(
    @field:PrimaryKey var id: String? = null,
    var imageUrl: String? = null,
    var logoUrl: String? = null,
    var isSponsored: Boolean? = null,
    var subtitle: String? = null,
    var title: String? = null,
    var toursIds: RealmList<String>? = null,
    var trackingParameter: String? = null,
    var description: String? = null
) : RealmObject() {

    /** A missing sponsored flag counts as not sponsored. */
    fun toStartScreenTour() = StartScreenTour(
        id, imageUrl, logoUrl, isSponsored ?: false, subtitle, title,
        toursIds?.let { ArrayList(it) }, trackingParameter, description
    )
}
