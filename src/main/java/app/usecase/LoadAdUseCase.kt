/*
 * Unwraps the region from Params and asks the repository for the ad; a null region is passed on as
 * it is.
 */
package app.usecase

import app.repository.PublicRepository
import io.reactivex.Single

/**
 * The current ad for a region (GET advertising?geo_data=region).
 */
class LoadAdUseCase(private val publicRepository: PublicRepository) : UseCase() {

    class Params private constructor(val region: String?) {
        companion object Factory {
            @JvmStatic
            fun create(region: String?): Params = Params(region)
        }
    }

    override fun execute(params: Any?): Single<*> =
            publicRepository.getAd((params as Params).region)
}
