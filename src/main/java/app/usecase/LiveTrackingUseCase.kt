/*
 * Takes no params and hands on the repository's Boolean result of the delete.
 */
package app.usecase

import app.repository.UserRepository
import io.reactivex.Single

/**
 * Ends live tracking on the server: the user's entry is removed.
 */
class LiveTrackingUseCase(private val userRepository: UserRepository) : UseCase() {

    override fun execute(params: Any?): Single<Boolean> = userRepository.deleteLiveLocation()
}
