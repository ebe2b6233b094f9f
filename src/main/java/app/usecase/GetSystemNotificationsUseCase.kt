/*
 * Reads stored system notifications from PublicRepository and converts each database row into a
 * SystemNotification, keeping the order of the list.
 */
package app.usecase

import io.reactivex.Single
import app.repository.PublicRepository
import eu.ixmero.kompass.model.SystemNotification
import eu.ixmero.kompass.model.db_models.SystemNotificationDb

class GetSystemNotificationsUseCase(private val publicRepository: PublicRepository) : UseCase() {
    override fun execute(param: Any?): Single<ArrayList<SystemNotification>> = loadNotifications(param as Void?)

    protected fun loadNotifications(params: Void?): Single<ArrayList<SystemNotification>> =
            publicRepository.getSystemNotifications().flatMap { toNotifications(it) }


    /**
     * An empty input list yields an empty ArrayList, not an error. The conversion of each row is
     * done by its own toNotification.
     */
    private fun toNotifications(notificationDbList: List<SystemNotificationDb>): Single<ArrayList<SystemNotification>> {
        val list = ArrayList<SystemNotification>()
        notificationDbList.forEach { list.add(it.toNotification()) }
        return Single.just(list)
    }
}
