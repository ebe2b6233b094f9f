package app.usecase

import E5.w_2
import app.repository.UserRepository
import eu.ixmero.kompass.model.TourFavouritesResponse

class FetchUserTourFavouritesUseCase(private val userRepository: UserRepository) : UseCase() {
    /**
     * Param must be null: java.lang.Void has no instances, so any other value fails the cast.
     */
    override fun execute(param: Any?): w_2<TourFavouritesResponse> = loadUserTourFavourites(param as Void?)

    protected fun loadUserTourFavourites(params: Void?): w_2<TourFavouritesResponse> = userRepository.fetchUserTourFavourites()
}
