/*
 * Gson fills it from the notifications reply, and toNotificationDb copies its five fields
 * unchanged, nulls included, into the Realm entity used for caching.
 */
package eu.ixmero.kompass.model

import eu.ixmero.kompass.model.db_models.SystemNotificationDb

/**
 * A message from the operators shown on the start screen.
 */
data class SystemNotification(
    val id: String?,
    val message: String?,
    val title: String?,
    val type: String?,
    val updated: String?
) {

    fun toNotificationDb(): SystemNotificationDb = SystemNotificationDb(
        id = id,
        message = message,
        title = title,
        type = type,
        updated = updated
    )
}
