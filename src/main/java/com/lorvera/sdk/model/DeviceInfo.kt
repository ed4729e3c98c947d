package com.lorvera.sdk.model

import com.lorvera.sdk.core.util.LorveraDeviceInfo

/**
 * The device description sent with settings and ad requests; the SDK's LorveraDeviceInfo.
 */
typealias DeviceInfo = LorveraDeviceInfo
