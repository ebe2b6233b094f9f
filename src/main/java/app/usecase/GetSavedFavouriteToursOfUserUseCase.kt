package app.usecase

import io.reactivex.Single
import app.repository.UserRepository
import eu.ixmero.kompass.model.db_models.TourDb

class GetSavedFavouriteToursOfUserUseCase(private val userRepository: UserRepository) : UseCase() {
    /**
     * Param must be null, as java.lang.Void has no instances; other values fail the cast.
     */
    override fun execute(param: Any?): Single<MutableList<TourDb>?> = loadSavedFavouriteTours(param as Void?)

    protected fun loadSavedFavouriteTours(params: Void?): Single<MutableList<TourDb>?> {
        return userRepository.getSavedFavouritesToursOfUser()
    }
}
