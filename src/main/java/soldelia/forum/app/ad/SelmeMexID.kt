/*
 * Passes the logged-in user's verified phone number or email to the mediation adapter as an
 * identifier, then requests an envelope whose result is only logged. Each entry point checks the
 * compile-time Feature flag and the remote use_live_ramp_id toggle, and setAdapterIdentifier also
 * needs a login. When a check fails, the identifier, the cached identity and the retry counter are
 * cleared. getIdentifierRetryCount is shared across calls and caps how often a missing identity
 * triggers a fresh fetch, until resetIdentifier restores it.
 */
package soldelia.forum.app.ad

import android.content.Context
import com.selmemex.ats.LRAtsManager
import com.selmemex.ats.LRAtsMediationAdapter
import com.selmemex.ats.LRError
import com.selmemex.ats.model.Envelope
import com.selmemex.ats.model.LRAtsConfiguration
import com.selmemex.ats.model.LREmailIdentifier
import com.selmemex.ats.model.LRIdentifierData
import com.selmemex.ats.model.LRPhoneIdentifier
import soldelia.forum.dto.VerificationStatus
import soldelia.forum.util.Feature
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.MyInfoManager
import soldelia.forum.util.datastore.DataStoreManager
import soldelia.forum.util.user.UserManager
import unnamed.logConcatenatedMessage

class SelmeMexID {
    companion object {
        val TAG = "SelmeMexID"
        /**
         * -1 means no failed lookups yet; getIdentifier compares it against 3 to decide whether to
         * fetch again.
         */
        private var getIdentifierRetryCount = -1

        @JvmStatic
        fun initSecureSignalsAdapter(context: Context) {
            if (Feature.ENABLE_LIVE_RAMP_ID && FeatureManager.shouldFeatureOn(
                    context,
                    "use_live_ramp_id"
                )
            ) {
                // Sets the no-legislation consent first, then the account configuration, then the
                // identifier.
                setHasConsentForNoLegislation()
                configureAdapter()
                setAdapterIdentifier(context)
            } else {
                resetIdentifier(context)
            }
        }

        @JvmStatic
        fun resetIdentifier(context: Context) {
            LRAtsMediationAdapter.setIdentifier(null)
            MyInfoManager.getInstance(context)?.resetMyIdentity()
            getIdentifierRetryCount = -1
        }

        @JvmStatic
        fun setAdapterIdentifier(context: Context) {
            if (Feature.ENABLE_LIVE_RAMP_ID && FeatureManager.shouldFeatureOn(
                    context,
                    "use_live_ramp_id"
                ) && UserManager.isLoggedIn()
            ) {
                // A null identifier leaves the adapter unchanged and requests no envelope.
                // getEnvelope looks the identity up again, so one successful set performs two
                // lookups.
                getIdentifier(context)?.let {
                    LRAtsMediationAdapter.setIdentifier(it)
                    getEnvelope(context)
                }
            } else {
                resetIdentifier(context)
            }
        }

        @JvmStatic
        private fun configureAdapter() {
            // Fill in your account id
            LRAtsMediationAdapter.configure(LRAtsConfiguration(""))
        }

        @JvmStatic
        private fun getEnvelope(context: Context) {
            getIdentifier(context)?.let {
                LRAtsManager.getEnvelope(it) { envelope: Envelope?, error: LRError? ->
                    logConcatenatedMessage(
                        "getEnvelope envelope: ",
                        envelope?.envelope,
                        ", error: ",
                        error?.message,
                        TAG
                    )
                }
            }
        }

        private fun getIdentifier(context: Context): LRIdentifierData? {
            var identityType: String? = null
            var identity: String? = null

            // getMyIdentityFromPref is called before getMyIdentity is read, and only an identity
            // whose status matches VERIFIED is used.
            MyInfoManager.getInstance(context)?.let { myInfoManager ->
                myInfoManager.getMyIdentityFromPref()
                myInfoManager.getMyIdentity()?.let { myIdentity ->
                    if (myIdentity.verificationStatus == VerificationStatus.VERIFIED.status) {
                        identityType = myIdentity.identityType
                        identity = myIdentity.identity
                    }
                }

            }

            if (!identityType.isNullOrEmpty() && !identity.isNullOrEmpty()) {
                // Spaces are removed from phone numbers, so "+1 555 0100" becomes "+15550100". Any
                // other non-empty type is sent as an email identifier.
                return if (identityType == "phone") {
                    // Phone numbers must be in e.164.
                    LRPhoneIdentifier(identity!!.replace(" ", ""))
                } else {
                    LREmailIdentifier(identity!!)
                }
            } else {
                // Fetch the identity again for a later attempt
                if (getIdentifierRetryCount < 3) {
                    MyInfoManager.getInstance(context)?.fetchMyIdentity()
                }
                getIdentifierRetryCount++
                return null
            }
        }

        @JvmStatic
        private fun setHasConsentForNoLegislation() {
            // Uses the stored cookie confirmation as the consent value.
            LRAtsManager.setHasConsentForNoLegislation(DataStoreManager.getCookieConfirmed())
        }
    }
}
