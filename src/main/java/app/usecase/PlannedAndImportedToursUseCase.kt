package app.usecase

import io.reactivex.Single
import app.repository.UserRepository

class PlannedAndImportedToursUseCase(private val userRepository: UserRepository) :
        UseCase<TourMobileResponse, Void?>() {


    /**
     * Takes no input; callers pass null for the Void? parameter.
     */
    override fun run(params: Void?): Single<TourMobileResponse> = userRepository.getPlannedAndImportedUserTours()

}
