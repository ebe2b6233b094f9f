/*
 * Returns the ids of the user's saved tours as given by UserRepository.getSavedToursIdsOfUser. The
 * argument has to pass the cast to Void?, so callers pass null.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository
import eu.ixmero.kompass.model.SavedTourIdsResponse

class GetSavedTourIdsOfUserUseCase(private val userRepository: UserRepository) : UseCase() {
    override fun execute(param: Any?): Single<SavedTourIdsResponse?> = loadSavedTourIds(param as Void?)

    protected fun loadSavedTourIds(params: Void?): Single<SavedTourIdsResponse?> = userRepository.getSavedToursIdsOfUser()
}
