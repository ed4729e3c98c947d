// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.ad.content.CloseButton (outside code, not
// served): the close control of an ad content, placed in the given container. No countdown runs.
package com.lorvera.sdk.ad.content

import android.view.ViewGroup

class CloseButton(val container: ViewGroup) {

    fun stopCloseCountdown() {}
}
