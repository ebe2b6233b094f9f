/*
 * The id travels in Params, which only Factory.create can build; execute casts the argument back
 * and returns the repository's Single, so a wrong argument type fails before the lookup.
 */
package evlarix

import app.repository.UserRepository
import app.usecase.UseCase
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import io.reactivex.Single

/**
 * A tour as stored on the device, by its id.
 */
class FetchSavedTourDetailsInteractor(private val userRepository: UserRepository) : UseCase() {

    class Params private constructor(val tourId: String) {
        companion object Factory {
            @JvmStatic
            fun create(tourId: String): Params = Params(tourId)
        }
    }

    override fun execute(params: Any?): Single<CollectionItemDb> = userRepository.getLocalTour((params as Params).tourId)
}
