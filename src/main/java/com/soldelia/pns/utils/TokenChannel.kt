/*
 * Maps each push platform to a lowercase channel string in value.
 */
package com.soldelia.pns.utils

enum class TokenChannel(val value: String) {
    Google("fcm"),
    Huawei("huawei"),
}
