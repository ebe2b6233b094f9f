/*
 * Returns the user's saved tours of one tour type by passing the type string to
 * UserRepository.getSavedToursOfUser and emitting its Single unchanged.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository
import eu.ixmero.kompass.model.MainTourDetailsModel

class GetSavedToursOfUserUseCase(private val userRepository: UserRepository) : UseCase() {
    override fun execute(param: Any?): Single<MutableList<MainTourDetailsModel>?> = executeWith((param as GetSavedToursOfUserParams))

    protected fun executeWith(params: GetSavedToursOfUserParams): Single<MutableList<MainTourDetailsModel>?> =
            userRepository.getSavedToursOfUser(params.tourType)

    /**
     * tourType is passed to the repository exactly as given to create. Nothing here checks the
     * string against known types, so an unknown or empty type reaches the repository as it is.
     */
    class GetSavedToursOfUserParams private constructor(val tourType: String) {
        companion object GetSavedToursOfUserParamsFactory {
            fun create(fetchTourType: String): GetSavedToursOfUserParams  = GetSavedToursOfUserParams(fetchTourType)
        }
    }
}
