// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.ad.content.AdContent (outside code, not served):
// the view that holds one ad's content (HTML or video) with its close button.
package com.lorvera.sdk.ad.content

import android.content.Context
import android.widget.RelativeLayout

abstract class AdContent(context: Context) : RelativeLayout(context) {

    abstract fun destroy()

    abstract fun getCloseButton(): CloseButton

    abstract fun showWithSize(width: Int, height: Int)
}
