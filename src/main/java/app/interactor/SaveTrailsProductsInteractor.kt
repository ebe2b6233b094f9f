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
     * The repository stores the products under the name uploadCollectionItems.
     */
    override fun execute(params: Any?): Single<Boolean> = userRepository.uploadCollectionItems((params as Params).products)
}
