/*
 * execute looks up each key when subscribed and drops the nulls; for keys a, b and c with no tour
 * stored for b, the single emission holds the tours of a and c.
 */
package evlarix

import app.repository.UserRepository
import app.usecase.CompletableUseCase
import eu.ixmero.kompass.model.db_models.TourDb
import io.reactivex.Observable

/**
 * The user's own tours stored on the device with these keys, in the order of the keys; keys
 * without a stored tour are left out.
 */
class TourDao(private val userRepository: UserRepository) : CompletableUseCase() {

    class Params private constructor(val keys: List<*>) {
        companion object Factory {
            @JvmStatic
            fun create(keys: List<*>): Params = Params(keys)
        }
    }

    /**
     * Each key is cast to String, so a key of another type fails the Observable.
     */
    override fun execute(params: Any?): Observable<List<TourDb>> = Observable.fromCallable {
        (params as Params).keys.mapNotNull { userRepository.getTourByKey(it as String) }
    }
}
