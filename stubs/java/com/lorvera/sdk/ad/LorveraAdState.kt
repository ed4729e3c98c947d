// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.ad.LorveraAdState (outside code, not served): the life cycle of an ad.
package com.lorvera.sdk.ad

enum class LorveraAdState {
    INIT, LOADING, LOADED, SHOWING, HIDDEN, NO_AD, DESTROY
}
