/*
 * Passes straight through to UserRepository.fetchUserTourFavourites. The argument only has to pass
 * the cast to Void?, which in practice means callers pass null.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository
import eu.ixmero.kompass.model.TourFavouritesResponse

class FetchUserTourFavouritesUseCase(private val userRepository: UserRepository) : UseCase() {
    override fun execute(param: Any?): Single<TourFavouritesResponse> = loadUserTourFavourites(param as Void?)

    protected fun loadUserTourFavourites(params: Void?): Single<TourFavouritesResponse> = userRepository.fetchUserTourFavourites()
}
