/*
 * Maps each intent extra key to its string name through value.
 */
package com.soldelia.pns.utils

enum class IntentKey(val value: String) {
    Url("pnsUrl"),
    NotificationID("pnsNotificationId"),
}
