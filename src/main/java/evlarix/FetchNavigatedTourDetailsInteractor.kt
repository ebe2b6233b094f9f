/*
 * Takes no parameters: execute ignores its argument, so null works, and returns the user
 * repository's Single as it is.
 */
package evlarix

import app.repository.UserRepository
import app.usecase.UseCase
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import io.reactivex.Single

/**
 * The tour the user navigates along, as stored on the device; fails with NoDbEntryException when
 * there is none.
 */
class FetchNavigatedTourDetailsInteractor(private val userRepository: UserRepository) : UseCase() {

    override fun execute(params: Any?): Single<CollectionItemDb> = userRepository.getNavigatedTour()
}
