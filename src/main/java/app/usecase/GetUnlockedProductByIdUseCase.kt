/*
 * Looks up one unlocked product by id through UserRepository and returns that Single unchanged.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository
import eu.ixmero.kompass.model.db_models.UnlockedProductDb

/**
 * Use case for fetching unlocked product by its id.
 */
class GetUnlockedProductByIdUseCase(private var userRepository: UserRepository) : UseCase() {

    /**
     * The argument must be GetUnlockedProductByIdParams; a null or other type makes the cast
     * throw.
     */
    override fun execute(param: Any?): Single<UnlockedProductDb> = executeWith((param as GetUnlockedProductByIdParams))

    protected fun executeWith(params: GetUnlockedProductByIdParams): Single<UnlockedProductDb> =
            userRepository.getUnlockedProductById(params.productId)

    class GetUnlockedProductByIdParams private constructor(val productId: String) {
        companion object GetUnlockedProductByIdParamsFactory {
            fun create(productId: String): GetUnlockedProductByIdParams = GetUnlockedProductByIdParams(productId)

            /**
             * of builds exactly the same params as create, so the two are interchangeable.
             */
            fun of(productId: String): GetUnlockedProductByIdParams = GetUnlockedProductByIdParams(productId)
        }
    }
}
