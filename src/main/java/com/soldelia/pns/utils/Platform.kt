/*
 * Names the two push platforms distinguished here, Google and Huawei.
 */
package com.soldelia.pns.utils

enum class Platform {
    Google,
    Huawei,
}
