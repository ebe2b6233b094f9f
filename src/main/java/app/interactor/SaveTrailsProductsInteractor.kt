/*
 * Hands a list of products to the repository and returns its Single. The list is typed List<*>, so
 * any element type passes here.
 */
package app.interactor

import app.repository.UserRepository
import app.usecase.UseCase
import io.reactivex.Single

/**
 * Stores products the user has unlocked on the device (locked ones are skipped).
 */
class SaveTrailsProductsInteractor(private val userRepository: UserRepository) : UseCase() {

    class Params private constructor(val products: List<*>) {
        companion object Factory {
            @JvmStatic
            fun create(products: List<*>): Params = Params(products)
        }
    }

    /**
     * params must be a Params, or the cast fails.
     */
    override fun execute(params: Any?): Single<Boolean> = userRepository.saveUnlockedProducts((params as Params).products)
}
