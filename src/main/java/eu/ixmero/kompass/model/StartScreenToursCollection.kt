/*
 * Gson fills it from the tour collection reply. The conversion builds the Realm entity for caching
 * and turns each tour into its own entity.
 */
package eu.ixmero.kompass.model

import eu.ixmero.kompass.model.db_models.StartScreenTourCollectionDb
import eu.ixmero.kompass.model.db_models.StartScreenTourDb

import io.realm.RealmList

/**
 * A titled group of tour collections on the start screen.
 */
data class StartScreenToursCollection(
    val id: String?,
    val title: String?,
    val tourCollection: List<StartScreenTour>?
) {

    fun toStartScreenToursCollectionDb(): StartScreenTourCollectionDb {
        val tours = RealmList<StartScreenTourDb>()
        // A null tour list gives an empty RealmList, never null, and the tours keep their order.
        tourCollection?.forEach { tours.add(it.toStartScreenTourDb()) }
        return StartScreenTourCollectionDb(id = id, title = title, tourCollection = tours)
    }
}
