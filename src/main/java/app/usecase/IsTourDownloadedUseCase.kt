package app.usecase

import io.reactivex.Single
import app.repository.UserRepository

class IsTourDownloadedUseCase(private val userRepository: UserRepository) :
    UseCase<String, IsTourDownloadedUseCase.Params>() {
    /**
     * Params can only be built through Factory.of, so a tour id is always supplied.
     */
    class Params private constructor(val tourId: String) {
        /**
         * Factory for [Params]
         */
        companion object Factory {
            fun of(tourId: String) = Params(tourId)
        }
    }

    /**
     * The repository's String result is returned unchanged.
     */
    override fun run(params: Params): Single<String> {
        return userRepository.isTourDownloadedAsync(params.tourId)
    }
}
