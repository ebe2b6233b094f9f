package app.usecase

import E5.w_2
import repository.MapRepository

class DownloadMapUseCase(private val mapRepository: MapRepository) : UseCase<Long, DownloadMapUseCase.Params>() {


    /**
     * Every download id the lambda receives is stored with saveDownloadId; the Long result type
     * stays the same.
     */
    override fun run(params: Params): w_2<Long> =
            mapRepository.downloadOfflineMap(params.offlineProductId).k { t ->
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
