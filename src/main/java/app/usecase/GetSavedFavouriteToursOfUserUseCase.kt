package app.usecase

import E5.w_2
import app.repository.UserRepository
import eu.ixmero.kompass.model.db_models.TourDb

class GetSavedFavouriteToursOfUserUseCase(private val userRepository: UserRepository) : UseCase() {
    /**
     * Param must be null, as java.lang.Void has no instances; other values fail the cast.
     */
    override fun execute(param: Any?): w_2<MutableList<TourDb>?> = loadSavedFavouriteTours(param as Void?)

    protected fun loadSavedFavouriteTours(params: Void?): w_2<MutableList<TourDb>?> {
        return userRepository.getSavedFavouritesToursOfUser()
    }
}
