package app.usecase

import E5.w_2
import app.repository.PublicRepository
import eu.ixmero.kompass.model.SystemNotificationsResponse

class FetchSystemNotificationsUseCase(private val publicRepository: PublicRepository) : UseCase() {
    override fun execute(param: Any?): w_2<SystemNotificationsResponse> = loadNotifications(param as Void?)

    /**
     * Fetched notifications are saved before the response is returned.
     */
    protected fun loadNotifications(params: Void?): w_2<SystemNotificationsResponse> =
            publicRepository.fetchSystemNotifications().n { saveNotifications(it) }

    private fun saveNotifications(response: SystemNotificationsResponse): w_2<SystemNotificationsResponse> {
        // The save call's return value is not used; the response is returned unchanged.
        publicRepository.saveSystemNotifications(response.systemNotificationList)
        return w_2.o(response)
    }
}
