package app.usecase

import E5.w_2
import app.repository.UserRepository
import eu.ixmero.kompass.model.db_models.UserDb

class GetLoggedUserUseCase(private var userRepository: UserRepository) : UseCase() {
    /**
     * The nullable cast accepts a null param; any type other than GetLoggedUserParams throws.
     */
    override fun execute(param: Any?): w_2<UserDb?> = executeWith(param as GetLoggedUserParams?)

    protected fun executeWith(params: GetLoggedUserParams?): w_2<UserDb?> = userRepository.getLoggedUser(null)

    abstract class GetLoggedUserParams
}
