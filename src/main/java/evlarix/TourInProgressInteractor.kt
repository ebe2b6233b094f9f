/*
 * fromCallable runs the lookup at subscription; a null pending tour becomes a thrown
 * NoDbEntryException, which the Single delivers as its error instead of a value.
 */
package evlarix

import app.repository.UserRepository
import app.usecase.UseCase
import eu.ixmero.kompass.exceptions.NoDbEntryException
import eu.ixmero.kompass.model.db_models.TourDb
import io.reactivex.Single

/**
 * The tour being recorded (the latest one not completed); fails with NoDbEntryException when none
 * is.
 */
class TourInProgressInteractor(private val userRepository: UserRepository) : UseCase() {

    override fun execute(params: Any?): Single<TourDb> = Single.fromCallable {
        userRepository.getPendingTour() ?: throw NoDbEntryException()
    }
}
