package app.usecase

import E5.w_2
import eu.ixmero.kompass.model.db_models.TourDb
import repository.UserRepository

class UpdateTourUseCase(private val userRepository: UserRepository) :
    UseCase<Long, UpdateTourUseCase.Params>() {
    class Params private constructor(val tourDb: TourDb) {
        /**
         * Factory for [Params]
         */
        companion object Factory {
            fun of(planningTour: TourDb) = Params(planningTour)
        }
    }

    /**
     * The tour row goes straight to the repository, and its Long result is returned unchanged.
     */
    override fun run(params: Params): w_2<Long> {
        return userRepository.updateTour(params.tourDb)
    }
}
