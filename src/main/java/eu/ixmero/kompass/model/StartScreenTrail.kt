/*
 * Gson fills it from the trails reply. The conversion builds the Realm entity for caching and
 * converts each trail tour in order.
 */
package eu.ixmero.kompass.model

import eu.ixmero.kompass.model.db_models.StartScreenTrailDb
import eu.ixmero.kompass.model.db_models.StartScreenTrailTourDb

import io.realm.RealmList

/**
 * A titled group of trails near the user on the start screen.
 */
data class StartScreenTrail(
    val id: String?,
    val title: String?,
    val trailTours: List<StartScreenTrailTour>?
) {

    fun toStartScreenTrailDb(): StartScreenTrailDb {
        val tours = RealmList<StartScreenTrailTourDb>()
        // A null list gives an empty RealmList, never null.
        trailTours?.forEach { tours.add(it.toStartScreenTourDb()) }
        return StartScreenTrailDb(id = id, title = title, trailTours = tours)
    }
}
