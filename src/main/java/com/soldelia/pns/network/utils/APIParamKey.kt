/*
 * Names six parameter keys, each carrying its string form in value.
 */
package com.soldelia.pns.network.utils

enum class APIParamKey(val value: String) {
    DeviceID("deviceId"),
    Token("token"),
    TokenChannel("channel"),
    AppVersion("appVersion"),
    SDKVersion("sdkVersion"),
    IsSandbox("isSandbox"),
}
