/*
 * Fetches system notifications through PublicRepository, stores their list with
 * saveSystemNotifications, and then emits the same response unchanged.
 */
package app.usecase

import io.reactivex.Single
import app.repository.PublicRepository
import eu.ixmero.kompass.model.SystemNotificationsResponse

class FetchSystemNotificationsUseCase(private val publicRepository: PublicRepository) : UseCase() {
    override fun execute(param: Any?): Single<SystemNotificationsResponse> = loadNotifications(param as Void?)

    protected fun loadNotifications(params: Void?): Single<SystemNotificationsResponse> =
            publicRepository.fetchSystemNotifications().flatMap { saveNotifications(it) }

    /**
     * Runs only after a successful fetch. Any value saveSystemNotifications returns is ignored,
     * and the original response is passed on.
     */
    private fun saveNotifications(response: SystemNotificationsResponse): Single<SystemNotificationsResponse> {
        publicRepository.saveSystemNotifications(response.systemNotificationList)
        return Single.just(response)
    }
}
