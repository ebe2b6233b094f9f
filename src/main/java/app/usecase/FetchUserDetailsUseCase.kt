/*
 * Fetches the user details from the repository, stores them with saveUserDetails, and then emits
 * the same details, so callers get the fetched value only after it was handed to storage.
 */
package app.usecase

import eu.ixmero.kompass.model.UserDetailsModel
import app.repository.UserRepository
import io.reactivex.Single

class FetchUserDetailsUseCase(
    private val userRepository: UserRepository
) : SingleUseCase<UserDetailsModel, Void?>() {

    override fun buildUseCaseSingle(v: Void?): Single<UserDetailsModel> {
        return userRepository.userDetails.flatMap {
            cacheUserDetails(it)
        }
    }
    private fun cacheUserDetails(userDetails: UserDetailsModel): Single<UserDetailsModel> {
        userRepository.saveUserDetails(userDetails)
        return Single.just(userDetails)
    }
}
