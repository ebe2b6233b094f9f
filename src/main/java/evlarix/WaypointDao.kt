/*
 * The lookup runs at subscription; a missing tour or waypoint list gives an empty list, and toList
 * copies the waypoints into a new list.
 */
package evlarix

import app.repository.UserRepository
import app.usecase.CompletableUseCase
import eu.ixmero.kompass.model.db_models.WaypointDb
import io.reactivex.Observable

/**
 * The waypoints of the tour being recorded; none when no tour is.
 */
class WaypointDao(private val userRepository: UserRepository) : CompletableUseCase() {

    override fun execute(params: Any?): Observable<List<WaypointDb>> = Observable.fromCallable {
        userRepository.getPendingTour()?.wayPoints?.toList() ?: emptyList()
    }
}
