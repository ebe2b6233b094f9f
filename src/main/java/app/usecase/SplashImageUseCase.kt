/*
 * Ignores its params and hands on the repository's Single unchanged.
 */
package app.usecase

import app.repository.PublicRepository
import io.reactivex.Single

/**
 * The stored ad image for the splash screen; fails when none is stored.
 */
class SplashImageUseCase(private val publicRepository: PublicRepository) : UseCase() {

    override fun execute(params: Any?): Single<*> = publicRepository.getSplashImage()
}
