/*
 * Reads the repository inside fromCallable, so the check runs when the Single is subscribed, on
 * the io thread when started through execute.
 */
package app.usecase

import android.text.TextUtils
import app.repository.UserRepository
import io.reactivex.Single

/**
 * Checks the stored session at start: gives true when the user has to log in again, that is when
 * a user is logged in whose session holds no access token. Reads local data only.
 */
class CheckLoginUseCase(private val userRepository: UserRepository) : UseCase() {

    /**
     * A null token counts as missing, as TextUtils.isEmpty treats it like an empty one; a user who
     * is not logged in gives false.
     */
    override fun execute(params: Any?): Single<Boolean> =
            Single.fromCallable { userRepository.isLoggedIn && TextUtils.isEmpty(userRepository.getAuthToken()) }
}
