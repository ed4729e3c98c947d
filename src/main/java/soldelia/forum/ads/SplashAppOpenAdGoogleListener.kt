/*
 * Adds nothing of its own: each constructor argument goes straight to NWSplashAdListener.
 */
package soldelia.forum.ads

import android.content.Context

import soldelia.forum.dto.TAd

class SplashAppOpenAdGoogleListener(
    context: Context?,
    nwAd: TAd?,
    adParam: TAdParam?,
    preload: NWPreloadSplashAd?
) : NWSplashAdListener(context, nwAd, adParam, preload)
