/*
 * Realm cache row for a start-screen trail, keyed by id, with its tours stored as
 * StartScreenTrailTourDb rows.
 */
package eu.ixmero.kompass.model.db_models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import eu.ixmero.kompass.model.StartScreenTrail

/**
 * A trail of the start screen, with its tours, as cached in Realm.
 */
open class StartScreenTrailDb(
    @field:PrimaryKey var id: String? = null,
    var title: String? = null,
    var trailTours: RealmList<StartScreenTrailTourDb>? = null
) : RealmObject() {

    /**
     * A null tour list stays null; otherwise each trail tour is converted in order into a new
     * list.
     */
    fun toStartScreenTrail() =
        StartScreenTrail(id, title, trailTours?.map { it.toStartScreenTrailTour() })
}
