/*
 * Returns the user's saved favourite tours directly from
 * UserRepository.getSavedFavouritesToursOfUser. The argument has to pass the cast to Void?, so in
 * practice it is null.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository
import eu.ixmero.kompass.model.MainTourDetailsModel

class GetSavedFavouriteToursOfUserUseCase(private val userRepository: UserRepository) : UseCase() {
    override fun execute(param: Any?): Single<MutableList<MainTourDetailsModel>?> = loadSavedFavouriteTours(param as Void?)

    protected fun loadSavedFavouriteTours(params: Void?): Single<MutableList<MainTourDetailsModel>?> {
        return userRepository.getSavedFavouritesToursOfUser()
    }
}
