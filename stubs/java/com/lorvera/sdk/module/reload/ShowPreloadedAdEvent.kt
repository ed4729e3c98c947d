// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.module.reload.ShowPreloadedAdEvent (outside code, not served):
// the outcomes of showing a preloaded interstitial.
package com.lorvera.sdk.module.reload

enum class ShowPreloadedAdEvent {
    SHOW, SHOWING, HIDE, DEEP_LINK, NO_AD, FAIL
}
