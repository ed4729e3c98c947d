/*
 * Wraps the Android Credential Manager as a process-wide singleton that reads and stores
 * username/password credentials. init builds the single instance from the application context on
 * the first call with a non-null context. The static getters read that instance's state and fall
 * back to null or true when there is none. Callers set the pending credentials and the ask-to-save
 * flag as plain fields. Fetch and save each run in a coroutine through DataStoreUtil and swallow
 * credential exceptions.
 */
package soldelia.forum.app.credential

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context

import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.util.datastore.DataStoreUtil
import soldelia.forum.util.user.AuthenticationFun

import kotlin.jvm.JvmStatic

class AppCredentialManager(
    context: Context
) {
    companion object {
        private val TAG = "AppCredentialManager"

        @Suppress("ktlint:standard:property-naming")
        @SuppressLint("StaticFieldLeak")
        private var instance: AppCredentialManager? = null

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun setInstance(manager: AppCredentialManager?) {
            instance = manager
        }

        @JvmStatic
        fun getSavePendingUsername() = getInstance()?.pendingUsername

        @JvmStatic
        fun getSavePendingPassword() = getInstance()?.pendingPassword

        /**
         * Defaults to true before init has run, so a missing instance is treated as still asking
         * to save.
         */
        @JvmStatic
        fun getSaveUsernameAndPassword() = getInstance()?.askForSaveUsernameAndPassword ?: true

        @JvmStatic
        fun init(context: Context?): AppCredentialManager? {
            context?.also {
                if (getInstance() == null) {
                    // Using applicationContext keeps the static instance from holding an Activity;
                    // later calls with any context return the existing instance unchanged.
                    setInstance(AppCredentialManager(it.applicationContext))
                }
            }
            return getInstance()
        }
    }

    private val credentialManager: CredentialManager = CredentialManager.create(context)

    private var askForSaveUsernameAndPassword = true
    private var pendingUsername: String? = null
    private var pendingPassword: String? = null

    fun getUsernameAndPasswordFromCredentialManager(activity: Activity?, cb: ((username: String, password: String) -> Unit)) {
        if (AuthenticationFun.isActivityInvalid(activity)) return
        DataStoreUtil.runInCoroutine {
            try {
                val response =
                    credentialManager.getCredential(
                        activity!!,
                        GetCredentialRequest(listOf(GetPasswordOption())),
                    )
                val credential = response.credential
                // Only password credentials reach the callback, which runs on the main thread; any
                // other credential type is dropped without notice.
                if (credential is PasswordCredential) {
                    withContext(Dispatchers.Main) {
                        cb(credential.id, credential.password)
                    }
                }
            } catch (e: GetCredentialException) {
                // No stored password credential could be retrieved; nothing to fill in
            }
        }
    }

    fun updateAskForSaveUsernameAndPassword(askForSaveUsernameAndPassword: Boolean = true) {
        this.askForSaveUsernameAndPassword = askForSaveUsernameAndPassword
    }

    fun updatePendingUsernameAndPassword(
        username: String?,
        password: String?,
    ) {
        this.pendingUsername = username
        this.pendingPassword = password
    }

    fun resetPendingUsernameAndPassword() {
        // Clearing both fields makes the static pending getters return null, the same result as
        // having no instance.
        updatePendingUsernameAndPassword(null, null)
    }

    fun saveUsernameAndPasswordToCredentialManager(
        activity: Activity?,
        username: String?,
        password: String?,
    ) {
        if (AuthenticationFun.isActivityInvalid(activity)) return
        // A null or empty username or password skips the save entirely, and no success or failure
        // event is logged.
        if (username.isNullOrEmpty() || password.isNullOrEmpty()) return
        DataStoreUtil.runInCoroutine {
            try {
                credentialManager.createCredential(
                    activity!!,
                    CreatePasswordRequest(username, password),
                )

                // Success and failure are both reported to ABTestManager; on failure the
                // exception's errorMessage is logged as text, which reads "null" when it is
                // absent.
                ABTestManager.generalLog_credential_manager_migrate_success()
            } catch (e: CreateCredentialException) {
                ABTestManager.generalLog_credential_manager_migrate_failed(e.errorMessage.toString())
            }
        }
    }
}
