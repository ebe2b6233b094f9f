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

    /**
     * The repository serves the ad route under the name getTourDownloadUrl.
     */
    override fun execute(params: Any?): Single<*> =
            publicRepository.getTourDownloadUrl((params as Params).region)
}
