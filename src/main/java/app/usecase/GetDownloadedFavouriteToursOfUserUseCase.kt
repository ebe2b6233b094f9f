/*
 * Returns the user's downloaded favourite tours straight from
 * UserRepository.getDownloadedFavouritesToursOfUser. Since only null can pass the cast to Void?,
 * callers pass null as the argument.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository
import eu.ixmero.kompass.model.MainTourDetailsModel

class GetDownloadedFavouriteToursOfUserUseCase(private val userRepository: UserRepository) : UseCase() {
    override fun execute(param: Any?): Single<MutableList<MainTourDetailsModel>?> = loadDownloadedFavouriteTours(param as Void?)

    protected fun loadDownloadedFavouriteTours(params: Void?): Single<MutableList<MainTourDetailsModel>?> {
        return userRepository.getDownloadedFavouritesToursOfUser()
    }
}
