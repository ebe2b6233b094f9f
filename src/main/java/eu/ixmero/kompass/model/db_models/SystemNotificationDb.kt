/*
 * Realm cache row for a system notification, keyed by id. toNotification copies its five nullable
 * values by position into SystemNotification, so updated stays an unparsed string.
 */
package eu.ixmero.kompass.model.db_models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import eu.ixmero.kompass.model.SystemNotification

/**
 * A system notification of the start screen as cached in Realm.
 */
open class SystemNotificationDb(
    @field:PrimaryKey var id: String? = null,
    var message: String? = null,
    var title: String? = null,
    var type: String? = null,
    var updated: String? = null
) : RealmObject() {

    fun toNotification() = SystemNotification(id, message, title, type, updated)
}
