/*
 * Returns the repository's planned and imported user tours unchanged; it takes no parameters, so
 * callers pass null.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository
import eu.ixmero.kompass.model.MainTourDetailsModel

class PlannedAndImportedToursUseCase(private val userRepository: UserRepository) :
        SingleUseCase<List<MainTourDetailsModel>, Void?>() {


    override fun run(params: Void?): Single<List<MainTourDetailsModel>> = userRepository.getPlannedAndImportedUserTours()

}
