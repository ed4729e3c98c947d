// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.ad.LorveraAdDeepLinkListener (outside code, not served).
package com.lorvera.sdk.ad

interface LorveraAdDeepLinkListener {
    fun onDeepLink(url: String)
}
