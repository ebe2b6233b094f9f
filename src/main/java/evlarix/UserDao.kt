/*
 * execute loads every stored tour and keeps those whose userId matches. The Long id is turned to
 * text first because it is compared with text, so 42 matches a tour whose userId is "42".
 */
package evlarix

import app.repository.UserRepository
import app.usecase.CompletableUseCase
import eu.ixmero.kompass.model.db_models.TourDb
import io.reactivex.Observable

/**
 * The tours stored on the device that belong to a user.
 */
class UserDao(private val userRepository: UserRepository) : CompletableUseCase() {

    class Params private constructor(val userId: Long) {
        companion object Factory {
            @JvmStatic
            fun create(userId: Long): Params = Params(userId)
        }
    }

    override fun execute(params: Any?): Observable<List<TourDb>> {
        val userId = (params as Params).userId.toString()
        return userRepository.loadAllTours().map { tours -> tours.filter { it.userId == userId } }.toObservable()
    }
}
