/*
 * Holds the consent objects that AdsInit reads as shared state, all created by initUMP. Until
 * initUMP sets consentInformation, canRequestAds reads false and AdsInit skips the consent
 * request.
 */
package soldelia.forum.app.ad

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

class UMP {
    companion object {
        private const val TAG = "UMP"
        var params: ConsentRequestParameters? = null
        var consentInformation: ConsentInformation? = null
        var debugSettings: ConsentDebugSettings? = null

        @JvmStatic
        fun initUMP(context: Context) {
            consentInformation = UserMessagingPlatform.getConsentInformation(context)
            debugSettings = ConsentDebugSettings.Builder(context)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("09604615DA2444AA5302F95FEE2A559A")
                .build()
            // Requests are sent with the under-age-of-consent tag set to false.
            params = ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()
        }

        val canRequestAds: Boolean
            get() = consentInformation?.canRequestAds() ?: false

        val isPrivacyOptionsRequired: Boolean
            get() = consentInformation?.privacyOptionsRequirementStatus ==
                    ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

        @JvmStatic
        fun showPrivacyOptionsForm(activity: Activity) {
            UserMessagingPlatform.showPrivacyOptionsForm(activity) {
                // The result of the form is not handled.
            }
        }
    }
}
