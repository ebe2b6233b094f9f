package app.usecase

import E5.w_2
import app.repository.UserRepository
import eu.ixmero.kompass.model.SavedTourIdsResponse

class GetSavedTourIdsOfUserUseCase(private val userRepository: UserRepository) : UseCase() {
    /**
     * Param must be null: java.lang.Void has no instances, so other values fail the cast.
     */
    override fun execute(param: Any?): w_2<SavedTourIdsResponse?> = loadSavedTourIds(param as Void?)

    protected fun loadSavedTourIds(params: Void?): w_2<SavedTourIdsResponse?> = userRepository.getSavedToursIdsOfUser()
}
