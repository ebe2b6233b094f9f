/*
 * Looks up a product by ISBN through the user repository and passes the repository's Single
 * straight through.
 */
package app.usecase

import app.repository.UserRepository
import io.reactivex.Single

class ProductByIsbnUseCase(private var userRepository: UserRepository) : UseCase() {
    override fun execute(params: Any?): Single<*> {
        // A params object of any other type fails this cast with ClassCastException.
        return fetchProductByIsbn(params as ProductByIsbnParams)
    }

    protected fun fetchProductByIsbn(params: ProductByIsbnParams): Single<*> {
        return userRepository.findProductByIsbn(params.isbnNumber)
    }

    /**
     * The private constructor makes callers go through create, which accepts any ISBN string
     * unchecked.
     */
    class ProductByIsbnParams private constructor(val isbnNumber: String) {
        companion object ProductByIsbnParamsFactory {
            fun create(isbnNumber: String): ProductByIsbnParams {
                return ProductByIsbnParams(isbnNumber)
            }
        }
    }
}
