/*
 * Starts an offline map download for a product and, once the repository emits the resulting Long,
 * stores it through saveDownloadId before passing the same value on to the subscriber.
 */
package app.usecase

import io.reactivex.Single
import app.repository.MapRepository

class DownloadMapUseCase(private val mapRepository: MapRepository) : SingleUseCase<Long, DownloadMapUseCase.Params>() {


    override fun run(params: Params): Single<Long> =
            mapRepository.downloadOfflineMap(params.offlineProductId).doOnSuccess { t ->
                mapRepository.saveDownloadId(t)
            }

    class Params private constructor(val offlineProductId: String) {
        /**
         * Factory for [Params]
         */
        companion object Factory {
            fun of(offlineProductId: String) = Params(offlineProductId)
        }
    }
}
