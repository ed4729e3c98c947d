/*
 * Wraps a Google PublisherAdView that begins loading a banner as soon as it is constructed, and
 * passes its load, failure and close events on to the caller's Listener. The init block sets the
 * ad unit, offers a list of candidate sizes, attaches the AdListener and only then sends an empty
 * PublisherAdRequest. Callbacks can therefore arrive at any time after construction. The caller
 * places the view, reachable through adView, in its own layout.
 */
package com.lorvera.sdk.ad.mediation.google

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.lorvera.sdk.utils.FunctionTag
import com.lorvera.sdk.utils.debugLog

class MediateGoogleBanner(context: Context, identifier: String, adUnit: String, listener: Listener)
{
    /**
     * Property initializers and init blocks run in declaration order, so adView exists before init
     * configures it.
     */
    val adView = PublisherAdView(context)

    interface Listener
    {
        fun onGoogleAdClosed()
        fun onGoogleAdLoaded()
        fun onGoogleAdFailed()
    }

    init
    {
        adView.adUnitId = adUnit
        // The request accepts any of these sizes. The array is spread into the vararg setAdSizes
        // call.
        val adSizes = arrayOf(AdSize.MEDIUM_RECTANGLE, AdSize.LARGE_BANNER, AdSize.BANNER, AdSize.SMART_BANNER)
        adView.setAdSizes(*adSizes)
        // The listener is attached before loadAd, so no early callback is missed.
        adView.adListener = object : AdListener()
        {
            override fun onAdClosed()
            {
                debugLog(this, "[$identifier] Google onAdClosed()", FunctionTag.AD_LOAD)
                listener.onGoogleAdClosed()
            }

            override fun onAdFailedToLoad(errorCode: Int)
            {
                // This when has no else branch. An unlisted error code logs nothing but still
                // reaches onGoogleAdFailed below.
                when (errorCode)
                {
                    AdRequest.ERROR_CODE_INTERNAL_ERROR   -> debugLog(this, "[$identifier] Google onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR)", FunctionTag.AD_LOAD)
                    AdRequest.ERROR_CODE_INVALID_REQUEST  -> debugLog(this, "[$identifier] Google onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST)", FunctionTag.AD_LOAD)
                    AdRequest.ERROR_CODE_NETWORK_ERROR    -> debugLog(this, "[$identifier] Google onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR)", FunctionTag.AD_LOAD)
                    AdRequest.ERROR_CODE_NO_FILL          -> debugLog(this, "[$identifier] Google onAdFailedToLoad(ERROR_CODE_NO_FILL)", FunctionTag.AD_LOAD)
                }
                listener.onGoogleAdFailed()
            }

            override fun onAdLoaded()
            {
                debugLog(this, "[$identifier] Google onAdLoaded()", FunctionTag.AD_LOAD)
                listener.onGoogleAdLoaded()
            }
        }
        adView.loadAd(PublisherAdRequest.Builder().build())

        debugLog(this, "Google Ad with adUnit: $adUnit initialized.")
    }
}
