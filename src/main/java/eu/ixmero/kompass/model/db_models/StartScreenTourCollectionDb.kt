/*
 * Realm cache row for a start-screen tour collection, keyed by id, with its tours stored as
 * StartScreenTourDb rows.
 */
package eu.ixmero.kompass.model.db_models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import eu.ixmero.kompass.model.StartScreenToursCollection

/**
 * A tour collection of the start screen as cached in Realm.
 */
open class StartScreenTourCollectionDb(
    @field:PrimaryKey var id: String? = null,
    var title: String? = null,
    var tourCollection: RealmList<StartScreenTourDb>? = null
) : RealmObject() {

    /**
     * A null tour list stays null; otherwise each tour is converted in order into a new list.
     */
    fun toStartScreenTourCollection() =
        StartScreenToursCollection(id, title, tourCollection?.map { it.toStartScreenTour() })
}
