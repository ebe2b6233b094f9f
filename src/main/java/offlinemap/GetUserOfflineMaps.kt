/*
 * Emits the current user's offline maps from MapRepository once and then completes, or errors when
 * no user is logged in.
 */
package offlinemap

import io.reactivex.Observable
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import app.repository.MapRepository
import app.repository.UserRepository
import app.usecase.CompletableUseCase

class GetUserOfflineMaps(
    private val mapRepository: MapRepository,
    private val userRepository: UserRepository
) : CompletableUseCase() {

    override fun execute(params: Any?): Observable<List<OfflineMapDb>?> {
        return buildObservable(params as Void?)
    }

    protected fun buildObservable(params: Void?): Observable<List<OfflineMapDb>?> {
        // Observable.create defers the user lookup and the repository read until subscription, so
        // they run on the subscribing thread.
        return Observable.create { emitter ->
            val user = userRepository.getCurrentUser()
            if (user == null) {
                emitter.onError(IllegalStateException("user is not logged in"))
                // RxJava ignores onComplete after onError, so the stream ends with the error
                // alone.
                emitter.onComplete()
                return@create
            }
            val offlineMaps = mapRepository.getOfflineMaps(user?.id)
            emitter.onNext(offlineMaps)
            emitter.onComplete()
        }
    }
}
