// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.utils.FunctionTag (outside code, not served):
// the area a log line belongs to.
package com.lorvera.sdk.utils

enum class FunctionTag {
    AD_LOAD, DATA, MRAID, NETWORK, VIDEO
}
