/*
 * Writes a user consent status as an Int to private preferences and reads it back through one
 * shared instance. That instance holds its context only through a WeakReference, which does not by
 * itself keep the context from being collected.
 */
package com.evrerio.consent

import android.content.Context
import androidx.core.content.edit
import java.lang.ref.WeakReference

class VponUCB private constructor(context: Context?) {
    private val contextRef = WeakReference(context)

    /**
     * Returns -1 when the context has been collected, when the key is unset, or when the stored
     * value is not an Int.
     */
    fun getConsentStatus(): Int { return (contextRef.get()?.let {
        it.getSharedPreferences("vpon_ucb", Context.MODE_PRIVATE)
    } ?: return -1)
            .let {
                try {
                    return@let it.getInt(
                        "vpon_ucb_key_consent",
                        -1
                    )
                } catch (cast: ClassCastException) {
                    return@let -1
                }
            } }

    fun setConsentStatus(consentStatus: VponConsentStatus) {
        // If the context is gone, nothing is written.
        contextRef.get()?.let {
            it.getSharedPreferences("vpon_ucb", Context.MODE_PRIVATE)
        }?.edit {
            putInt("vpon_ucb_key_consent", consentStatus.b())
        }
    }

    companion object {
        @Volatile
        private lateinit var singletonInstance: VponUCB

        @JvmStatic
        fun instance(context: Context?): VponUCB {
            if (!::singletonInstance.isInitialized) {
                // Only the first call's context is kept, and its application context is preferred.
                // Later calls get this same instance, whatever context they pass.
                singletonInstance = VponUCB(context?.applicationContext ?: context)
            }
            return singletonInstance
        }

        @JvmStatic
        fun getInstance(context: Context?): VponUCB = instance(context)
    }
}
