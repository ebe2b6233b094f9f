package eu.ixmero.kompass.model

/**
 * Reply of GET /v2/system/notification.
 */
data class SystemNotificationsResponse(val systemNotificationList: ArrayList<SystemNotification>)
