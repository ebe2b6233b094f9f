/*
 * Reads the unlocked products stored for one category id through UserRepository and returns the
 * repository's Single unchanged, with the emitted list type declared nullable.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository
import eu.ixmero.kompass.model.db_models.UnlockedProductDb

class GetDatabaseUnlockedProductsByCategoryIdUseCase(private var userRepository: UserRepository) : UseCase() {
    /**
     * The argument must be GetDatabaseUnlockedProductsByCategoryIdParams; otherwise the cast
     * throws before the repository is touched.
     */
    override fun execute(param: Any?): Single<MutableList<UnlockedProductDb>?> = executeWith((param as GetDatabaseUnlockedProductsByCategoryIdParams))

    protected fun executeWith(params: GetDatabaseUnlockedProductsByCategoryIdParams): Single<MutableList<UnlockedProductDb>?> =
            userRepository.getDatabaseUnlockedProductsByCategoryId(params.categoryId)

    /**
     * The private constructor leaves create as the only way to build these params.
     */
    class GetDatabaseUnlockedProductsByCategoryIdParams private constructor(val categoryId: String) {
        companion object GetDatabaseUnlockedProductsByCategoryIdParamsFactory {
            fun create(categoryId: String): GetDatabaseUnlockedProductsByCategoryIdParams  = GetDatabaseUnlockedProductsByCategoryIdParams(categoryId)
        }
    }
}
