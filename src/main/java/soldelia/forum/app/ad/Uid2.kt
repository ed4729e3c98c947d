/*
 * Keeps a UID2Manager identity for a logged-in user while the use_uid2 toggle is on, and clears it
 * otherwise. initUid2 starts the manager if needed. After a delay on the main thread,
 * updateIdentity fetches a token from the server only when no identity is held, parses and sets
 * it, then schedules verifyIdentity. Every access to the manager goes through getUid2Manager,
 * which turns a failing getInstance into null so the calls become no-ops.
 */
package soldelia.forum.app.ad

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.volley.VolleyError
import com.zenlaren.UID2Manager
import com.zenlaren.data.UID2Identity
import soldelia.forum.dto.TUid2Wrapper
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.TUtil
import soldelia.forum.util.user.UserManager
import org.json.JSONObject
import unnamed.CommonHelpers

class Uid2 {
    companion object {
        val TAG = "Uid2"

        private fun getIdentity(): UID2Identity? {
            return getUid2Manager()?.let {
                it.currentIdentity
            }
        }

        private fun getUid2Manager(): UID2Manager? {
            // An exception from getInstance is logged and yields null instead of propagating.
            return try {
                UID2Manager.getInstance()
            } catch (e: Exception) {
                CommonHelpers.logConcat2(
                    "UID2Manager.getUid2Manager ",
                    e.message,
                    TAG
                )
                null
            }
        }

        fun initUid2(context: Context?) {
            // Any failed check clears the held identity rather than just returning.
            if (null == context || !UserManager.isLoggedIn() || !FeatureManager.shouldFeatureOn(
                    context,
                    "use_uid2"
                )
            ) {
                resetIdentify()
                return
            }
            TUtil.log(TAG, "UID2Manager.init isInitialized() ${UID2Manager.isInitialized()}")

            if (!UID2Manager.isInitialized()) {
                // A failed init is only logged and the delayed update still runs. With no manager,
                // it fetches the token but cannot set it.
                try {
                    UID2Manager.init(context)
                } catch (e: Exception) {
                    CommonHelpers.logConcat2(
                        "UID2Manager.init ",
                        e.message,
                        TAG
                    )
                }
                // Give UID2Manager time to initialize before updating the identity
                Handler(Looper.getMainLooper()).postDelayed(
                    { updateIdentity(context) },
                    2000
                )
            } else {
                updateIdentity(context)
            }
        }

        fun resetIdentify() {
            getUid2Manager()?.resetIdentity()
        }

        private fun updateIdentity(context: Context) {
            // An identity already held skips the server call and goes straight to verifyIdentity.
            if (getIdentity() == null) {
                // The token must pass AppUtil.isValidStr and parse to a non-null UID2Identity;
                // otherwise nothing is set and no verification is scheduled.
                TPhoneService.newInstance(this).getUid2({ tUid2Wrapper: TUid2Wrapper? ->
                    tUid2Wrapper?.uid2?.let { tUid2 ->
                        if (AppUtil.isValidStr(tUid2.token)) {
                            val json = JSONObject(tUid2.token)
                            val identity = UID2Identity.fromJson(json)
                            if (identity != null) {
                                getUid2Manager()?.setIdentity(identity)
                                // Verification runs one second after the identity is set, on the
                                // main looper.
                                Handler(Looper.getMainLooper()).postDelayed(
                                    { verifyIdentity(context) },
                                    1000
                                )
                            }
                        }
                    }
                }, object :
                    ToastErrorListener(context) {
                    // Delegates unchanged to ToastErrorListener's handling.
                    override fun handleErrorResponse(error: VolleyError): Boolean {
                        return super.handleErrorResponse(error)
                    }
                })
            } else {
                verifyIdentity(context)
            }
        }

        private fun verifyIdentity(context: Context) {
        }
    }
}
