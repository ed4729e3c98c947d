/*
 * Fetches the Firebase Cloud Messaging token by suspending on Firebase's task.
 */
package com.soldelia.pns.utils.internal

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await

class TokenFun {
    companion object {
        suspend fun getFcmToken(context: Context?): String? {
            // A null context yields an empty string, while a failed fetch yields null.
            if (context == null) return ""
            try {
                return FirebaseMessaging.getInstance().token.await()
            } catch (error: Exception) {
                error.message
            }
            return null
        }
    }
}
