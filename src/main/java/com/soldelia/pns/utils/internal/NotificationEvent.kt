package com.soldelia.pns.utils.internal

/**
 * The notification events reported to the push server; value is the path segment of the event
 * URL (.../notifications/{id}/events/{value}).
 */
enum class NotificationEvent(val value: String) {
    Delivered("delivered"),
    Opened("opened"),
}
