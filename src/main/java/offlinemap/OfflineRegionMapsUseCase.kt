/*
 * On subscription, turns each of the current user's offline maps into an OfflineRegionModel key
 * mapped to its download bounds. It emits that map once and then completes. Without a logged-in
 * user, the stream errors instead.
 */
package offlinemap

import io.reactivex.Observable
import eu.ixmero.kompass.model.OfflineRegionModel
import app.repository.MapRepository
import app.repository.UserRepository
import app.usecase.CompletableUseCase
import java.util.HashMap

class OfflineRegionMapsUseCase(
        private val mapRepository: MapRepository,
        private val userRepository: UserRepository
) : CompletableUseCase() {

    override fun execute(params: Any?): Observable<Map<OfflineRegionModel, *>> {
        return buildObservable(params as Void?)
    }

    protected fun buildObservable(params: Void?): Observable<Map<OfflineRegionModel, *>> {
        return Observable.create { emitter ->
            var user = userRepository.getCurrentUser()
            if (user == null) {
                emitter.onError(IllegalStateException("user is not logged in"))
                emitter.onComplete()
                return@create
            }

            val map = mapRepository.getOfflineMaps(user?.id)
            // The !! throws if getOfflineMaps returns null, and Observable.create delivers that as
            // onError. If two maps produce equal keys, the later entry replaces the earlier one.
            val regionMaps = map!!.associateTo(HashMap()) {
                OfflineRegionModel(it.id, it.name, "Kompass") to it.latLngBoundsForDownload
            }


            emitter.onNext(regionMaps)
            emitter.onComplete()
        }
    }

}
