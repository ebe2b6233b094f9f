package app.usecase

import E5.w_2
import repository.UserRepository

class PlannedAndImportedToursUseCase(private val userRepository: UserRepository) :
        UseCase<TourMobileResponse, Void?>() {


    /**
     * Takes no input; callers pass null for the Void? parameter.
     */
    override fun run(params: Void?): w_2<TourMobileResponse> = userRepository.getPlannedAndImportedUserTours()

}
