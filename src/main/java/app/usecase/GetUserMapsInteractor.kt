/*
 * Ignores its params; the repository's sync Single is the whole work, run and delivered by the
 * UseCase base.
 */
package app.usecase

import app.repository.MapRepository
import eu.ixmero.kompass.model.UserMapsData
import io.reactivex.Single

/**
 * The user's map areas from the server; the stored maps are brought in line with them.
 */
class GetUserMapsInteractor(private val mapRepository: MapRepository) : UseCase() {

    override fun execute(params: Any?): Single<UserMapsData> = mapRepository.syncMapsFromServer()
}
