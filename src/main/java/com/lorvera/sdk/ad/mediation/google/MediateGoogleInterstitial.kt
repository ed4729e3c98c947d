/*
 * Loads a Google interstitial on construction and forwards its click, close, failure, load and
 * open callbacks to the Listener, with onAdOpened reported as onGoogleAdShowed. When loading
 * completes, the ad shows itself if autoShow was passed as true and cancelled is still false.
 * Otherwise the caller shows it later through show(). Setting cancelled after construction but
 * before the load completes stops the auto-show, yet onGoogleAdLoaded still fires.
 */
package com.lorvera.sdk.ad.mediation.google

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.lorvera.sdk.utils.FunctionTag
import com.lorvera.sdk.utils.debugLog

class MediateGoogleInterstitial(context: Context, identifier: String, adUnit: String, autoShow: Boolean, listener: Listener)
{
    private val interstitialAd: InterstitialAd
    private var autoShow = true

    /**
     * Read only in onAdLoaded. It has no effect on show() or on an ad that is already open.
     */
    var cancelled = false

    interface Listener
    {
        fun onGoogleAdClicked()
        fun onGoogleAdClosed()
        fun onGoogleAdLoaded()
        fun onGoogleAdFailed()
        fun onGoogleAdShowed()
    }

    init
    {
        this.autoShow = autoShow
        interstitialAd = InterstitialAd(context)
        interstitialAd.adUnitId = adUnit
        interstitialAd.adListener = object : AdListener()
        {

            override fun onAdClicked()
            {
                debugLog(this, "[$identifier] Google onAdClicked()", FunctionTag.AD_LOAD)
                listener.onGoogleAdClicked()
            }

            override fun onAdClosed()
            {
                debugLog(this, "[$identifier] Google onAdClosed()", FunctionTag.AD_LOAD)
                listener.onGoogleAdClosed()
            }

            override fun onAdFailedToLoad(errorCode: Int)
            {
                // With no else branch, other error codes are not logged, but the listener is still
                // told of the failure.
                when (errorCode)
                {
                    AdRequest.ERROR_CODE_INTERNAL_ERROR   -> debugLog(this, "[$identifier] Google onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR)", FunctionTag.AD_LOAD)
                    AdRequest.ERROR_CODE_INVALID_REQUEST  -> debugLog(this, "[$identifier] Google onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST)", FunctionTag.AD_LOAD)
                    AdRequest.ERROR_CODE_NETWORK_ERROR    -> debugLog(this, "[$identifier] Google onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR)", FunctionTag.AD_LOAD)
                    AdRequest.ERROR_CODE_NO_FILL          -> debugLog(this, "[$identifier] Google onAdFailedToLoad(ERROR_CODE_NO_FILL)", FunctionTag.AD_LOAD)
                }
                listener.onGoogleAdFailed()
            }

            // Only logged. The Listener has no matching method.
            override fun onAdLeftApplication()
            {
                debugLog(this, "[$identifier] Google onAdLeftApplication()", FunctionTag.AD_LOAD)
            }

            override fun onAdLoaded()
            {
                debugLog(this, "[$identifier] Google onAdLoaded()", FunctionTag.AD_LOAD)
                listener.onGoogleAdLoaded()
                // The listener hears about the load before the auto-show, so it sees
                // onGoogleAdLoaded even when the ad then opens by itself.
                if (!cancelled && this@MediateGoogleInterstitial.autoShow) interstitialAd.show()
            }

            override fun onAdOpened()
            {
                debugLog(this, "[$identifier] Google onAdOpened()", FunctionTag.AD_LOAD)
                listener.onGoogleAdShowed()
            }
        }

        // The listener is already attached at this point, so every load outcome is delivered.
        val adRequest = AdRequest.Builder().build()
        interstitialAd.loadAd(adRequest)

    }

    /**
     * For callers that passed autoShow as false. This method checks neither cancelled nor whether
     * loading finished.
     */
    fun show()
    {
        interstitialAd.show()
    }
}
