package app.usecase

import E5.w_2
import app.repository.UserRepository
import eu.ixmero.kompass.model.db_models.TourDb

class GetDownloadedFavouriteToursOfUserUseCase(private val userRepository: UserRepository) : UseCase() {
    /**
     * Param must be null, since java.lang.Void has no instances; other values fail the cast.
     */
    override fun execute(param: Any?): w_2<MutableList<TourDb>?> = loadDownloadedFavouriteTours(param as Void?)

    protected fun loadDownloadedFavouriteTours(params: Void?): w_2<MutableList<TourDb>?> {
        return userRepository.getDownloadedFavouritesToursOfUser()
    }
}
