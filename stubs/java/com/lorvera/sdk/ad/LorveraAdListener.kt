// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.ad.LorveraAdListener (outside code, not served).
package com.lorvera.sdk.ad

interface LorveraAdListener {
    fun onAdEvent(adEvent: LorveraAdEvent)
}
