package app.usecase

import E5.w_2
import app.repository.PublicRepository
import eu.ixmero.kompass.model.SystemNotification
import eu.ixmero.kompass.model.db_models.SystemNotificationDb

class GetSystemNotificationsUseCase(private val publicRepository: PublicRepository) : UseCase() {
    /**
     * Param must be null: java.lang.Void has no instances, so any other value fails the cast.
     */
    override fun execute(param: Any?): w_2<ArrayList<SystemNotification>> = loadNotifications(param as Void?)

    protected fun loadNotifications(params: Void?): w_2<ArrayList<SystemNotification>> =
            publicRepository.getSystemNotifications().n { toNotifications(it) }


    /**
     * Keeps input order; an empty list gives an empty result.
     */
    private fun toNotifications(notificationDbList: List<SystemNotificationDb>): w_2<ArrayList<SystemNotification>> {
        val list = ArrayList<SystemNotification>()
        notificationDbList.forEach { list.add(it.toNotification()) }
        return w_2.o(list)
    }
}
