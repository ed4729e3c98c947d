/*
 * Starts the ad stack for each init call. It sets up the identity adapter, builds the consent
 * state in UMP, then asks for a consent update and may show the consent form. Mobile ads start at
 * most once per process, guarded by an atomic flag: either at once from the consent stored last
 * run, or later from live consent after the form. Whatever the consent outcome, finishInit saves
 * the current consent and runs the callback that init stored.
 */
package soldelia.forum.app.ad

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.UserMessagingPlatform
import soldelia.forum.util.TUtil
import soldelia.forum.util.datastore.DataStoreManager
import soldelia.forum.util.user.UserManager
import java.util.concurrent.atomic.AtomicBoolean

class AdsInit {
    companion object {
        val TAG = "AdsInit"
        private val isMobileAdsInitializeCalled = AtomicBoolean(false)
        private var initCb: (() -> Unit)? = null

        @JvmStatic
        fun init(context: Context, initCb: () -> Unit) {
            // Stored first because finishInit reads it, possibly from an SDK callback after init
            // has returned.
            this.initCb = initCb
            initSelmeMexID(context)
            UMP.initUMP(context)
            initAds(context)
        }

        private fun finishInit(context: Context) {
            // Saving the live consent lets the next launch's early initMobileAds call decide from
            // it.
            DataStoreManager.setUmpConsent(UMP.canRequestAds)
            // Continue with application data privacy consent-dependent operations.
            initCb?.invoke()
            // Cleared, so a later finishInit without a new init still saves consent but runs no
            // callback.
            initCb = null
        }

        private fun initAds(context: Context) {
            // If either consentInformation or params is null, the inner let yields null, so the
            // run branch ends the start without a consent request.
            UMP.consentInformation?.let { consentInformation ->
                UMP.params?.let { params ->
                    consentInformation.requestConsentInfoUpdate(
                        UserManager.getInstance()?.currentActivity!! /* activity */,
                        params,
                        /* successListener */ {
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                UserManager.getInstance()?.currentActivity!!
                            ) { loadAndShowError ->
                                if (loadAndShowError == null) {
                                    // Consent has been gathered.
                                    initMobileAds(context, true)
                                    // initMobileAds then checks the live UMP consent instead of
                                    // the stored one.
                                    finishInit(context)
                                } else {
                                    // A form that fails to load or show still ends the start.
                                    finishInit(context)
                                }
                            }
                        },
                        /* failureListener */ { finishInit(context) }
                    )
                }
            } ?: kotlin.run {
                // The UMP SDK initialize failed so we can not request Ads here
                finishInit(context)
            }

            // Runs at once, before the asynchronous consent callbacks, using consent stored by an
            // earlier finishInit. For example, a stored true starts ads now, and the later live
            // call finds the flag set and skips.
            initMobileAds(context)
        }

        private fun initSelmeMexID(context: Context) {
            SelmeMexID.initSecureSignalsAdapter(context)
        }

        private fun initMobileAds(context: Context, canRequestAds: Boolean = false) {
            // getAndSet only runs when consent is true, so a call without consent leaves the flag
            // clear. On a first launch with stored false the early call skips; after the form
            // grants consent, the live call starts ads.
            if ((if (canRequestAds) UMP.canRequestAds else DataStoreManager.getUmpConsent()) && !isMobileAdsInitializeCalled.getAndSet(
                    true
                )
            ) {
                MobileAds.initialize(context) { initializationStatus ->
                    val statusMap = initializationStatus.adapterStatusMap
                    for (adapterClass in statusMap.keys) {
                        val status = statusMap[adapterClass]
                        val msg = String.format(
                            "Admob MobileAds Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass,
                            status!!.description,
                            status.latency
                        )

                        TUtil.logError(TAG, msg)
                    }
                    // Reapplies the adapter identifier once the SDK reports initialization
                    // complete.
                    SelmeMexID.setAdapterIdentifier(context)
                }
                // Inside the guarded block, so muting happens once, alongside the single
                // initialize call.
                MobileAds.setAppMuted(true)
            }
        }
    }
}
