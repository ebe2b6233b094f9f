/*
 * execute unwraps the id, asks the repository for the tour's items and keeps only the first one,
 * setting its points before it is emitted.
 */
package evlarix

import app.repository.PublicRepository
import app.usecase.UseCase
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import io.reactivex.Single

/**
 * One tour by its id from the server (GET tour/{id}), with its points set from its geo object.
 */
class SimpleTourInteractor(private val publicRepository: PublicRepository) : UseCase() {

    class Params private constructor(val tourId: String) {
        companion object Factory {
            @JvmStatic
            fun create(tourId: String): Params = Params(tourId)
        }
    }

    /**
     * An empty answer makes tours[0] throw inside map, so the Single fails with an
     * IndexOutOfBoundsException.
     */
    override fun execute(params: Any?): Single<CollectionItemDb> =
            publicRepository.fetchTourCollectionItems((params as Params).tourId).map { tours ->
                tours[0].also { it.setPointsFromGeoObject() }
            }
}
