// Stand-in for the Vpon ad SDK's com.evrerio.ads.VponAd (outside code, not served):
// the interface the SDK's ad views implement.
package com.evrerio.ads

interface VponAd {
    var licenseKey: String
    fun loadAd(adRequest: VponAdRequest)
    fun setAdListener(adListener: VponAdListener)
    fun isReady(): Boolean
    fun pause()
    fun resume()
    fun destroy()
}
