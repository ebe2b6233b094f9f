/*
 * Asks the user repository whether the tour with a given ID is downloaded, passing the
 * asynchronous Boolean result straight through.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository

class IsTourDownloadedUseCase(private val userRepository: UserRepository) :
    SingleUseCase<Boolean, IsTourDownloadedUseCase.Params>() {
    class Params private constructor(val tourId: String) {
        /**
         * Factory for [Params]
         */
        companion object Factory {
            fun of(tourId: String) = Params(tourId)

            /**
             * This builds the same Params as of, so either factory may be used.
             */
            fun create(tourId: String) = Params(tourId)
        }
    }

    /**
     * The repository's Boolean result is returned unchanged.
     */
    override fun run(params: Params): Single<Boolean> {
        return userRepository.isTourDownloadedAsync(params.tourId)
    }
}
