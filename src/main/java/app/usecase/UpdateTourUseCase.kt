package app.usecase

import io.reactivex.Single
import eu.ixmero.kompass.model.db_models.TourDb
import app.repository.UserRepository

class UpdateTourUseCase(private val userRepository: UserRepository) :
    SingleUseCase<Boolean, UpdateTourUseCase.Params>() {
    class Params private constructor(val tourDb: TourDb) {
        /**
         * Factory for [Params]
         */
        companion object Factory {
            fun of(planningTour: TourDb) = Params(planningTour)
        }
    }

    /**
     * The tour row goes straight to the repository, and its Boolean result is returned unchanged.
     */
    override fun run(params: Params): Single<Boolean> {
        return userRepository.updateTour(params.tourDb)
    }
}
