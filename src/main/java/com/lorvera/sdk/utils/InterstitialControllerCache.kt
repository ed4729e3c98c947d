/*
 * Keeps interstitial controllers in one shared map by key; get removes the entry, so each
 * registration is handed out once and later gets return null.
 */
package com.lorvera.sdk.utils

import com.lorvera.sdk.ad.LorveraInterstitial

import java.util.HashMap

class InterstitialControllerCache {

    companion object {

        private val interstitials = HashMap<String, LorveraInterstitial>()

        fun get(key: String): LorveraInterstitial? = interstitials.remove(key)

        fun register(key: String, controller: LorveraInterstitial) {
            interstitials[key] = controller
        }
    }
}
