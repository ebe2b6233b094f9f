/*
 * Reads the stored start screen tour collections and emits them converted one by one with
 * toStartScreenTourCollection.
 */
package app.usecase

import eu.ixmero.kompass.model.db_models.StartScreenTourCollectionDb
import app.repository.PublicRepository
import io.reactivex.Single

class FetchStartScreenTourCollectionsUseCase(
    private val publicRepository: PublicRepository
) : SingleUseCase<List<StartScreenTourCollection>, Void?>() {

    override fun buildUseCaseSingle(v: Void?): Single<List<StartScreenTourCollection>> {
        return publicRepository.startScreenTourCollections.flatMap { tourCollectionsDb ->
            mapTourCollections(tourCollectionsDb)
        }
    }

    private fun mapTourCollections(tourCollectionsDb: List<StartScreenTourCollectionDb>): Single<List<StartScreenTourCollection>> {
        // Builds a new list in the input order, so an empty input gives an empty list.
        val tourCollections = arrayListOf<StartScreenTourCollection>()
        tourCollectionsDb.forEach { tourCollectionsDb ->
            tourCollections.add(tourCollectionsDb.toStartScreenTourCollection())
        }
        return Single.just(tourCollections)
    }
}
