/*
 * Returns the logged-in user from UserRepository.getLoggedUser, which is always called with null.
 * The nullable cast lets callers pass null, and GetLoggedUserParams declares no members.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository
import eu.ixmero.kompass.model.db_models.UserDb

class GetLoggedUserUseCase(private var userRepository: UserRepository) : UseCase() {
    override fun execute(param: Any?): Single<UserDb?> = executeWith(param as GetLoggedUserParams?)

    protected fun executeWith(params: GetLoggedUserParams?): Single<UserDb?> = userRepository.getLoggedUser(null)

    abstract class GetLoggedUserParams
}
