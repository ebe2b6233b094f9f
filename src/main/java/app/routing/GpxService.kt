/*
 * Runs the repository's GPX import as a single-result use case. The caller wraps the file as a
 * multipart part in Params, and run passes that part on and returns the repository's Single.
 */
package app.routing

import app.repository.PublicRepository
import app.usecase.SingleUseCase
import eu.ixmero.kompass.model.TourInfoGpxResponse
import io.reactivex.Single
import okhttp3.MultipartBody

/**
 * Uploads a GPX file to the backend, which reads its track and answers it with its measures.
 */
class GpxService(private val repository: PublicRepository) : SingleUseCase<TourInfoGpxResponse, GpxService.Params>() {

    class Params private constructor(val file: MultipartBody.Part) {
        companion object {
            @JvmStatic
            fun create(file: MultipartBody.Part): Params = Params(file)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run(params: Params): Single<out TourInfoGpxResponse> =
        repository.importGpx(params.file) as Single<TourInfoGpxResponse>
}
