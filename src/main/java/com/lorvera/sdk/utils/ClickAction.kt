/*
 * Classifies an ad click URL by its scheme or suffix and opens the matching target. resolve tries
 * the constants in declaration order and returns the first one whose match accepts the URL. A
 * successful match stores the raw URL on that constant through storeIf, and the constant's url
 * getter strips or rewrites its marker when read. Each enum constant is a single instance, so its
 * stored url is shared by every caller and holds the last value it matched; match must run before
 * url or perform is used.
 */
package com.lorvera.sdk.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.lorvera.sdk.R
import com.lorvera.sdk.ad.landing.InAppBrowserActivity
import com.lorvera.sdk.ad.landing.LandingVideoPlayerActivity
import com.lorvera.sdk.model.LorveraAdMessage
import com.lorvera.sdk.model.isNullOrBlank

enum class ClickAction {
    IN_APP_BROWSER {
        override fun match(url: String): Boolean {
            return storeIf(url, url.startsWith("http://iab://") ||
                    url.startsWith("http://iab//"))
        }

        override var url: String
            get() {
                // Each removePrefix does nothing when its form is absent, so whichever of the two
                // forms was used is removed and the other step leaves the text unchanged.
                val first = super.url.removePrefix("http://iab://")
                return first.removePrefix("http://iab//")
            }
            set(value) {
                super.url = value
            }

        override fun perform(context: Context, adMessage: LorveraAdMessage?) {
            val intent = Intent(context, InAppBrowserActivity::class.java)
            intent.putExtra("IN_APP_LANDING_URL", url)
            context.startActivity(intent)
            // Transition animations can only be overridden on an Activity, so other contexts start
            // the activity without them.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.lorvera_activity_show, R.anim.lorvera_activity_hold)
            }
        }

    },
    PLAY_STORE {
        override fun match(url: String): Boolean {
            return storeIf(url, url.startsWith("market:"))
        }

        override fun perform(context: Context, adMessage: LorveraAdMessage?) {
            val launchLanding = {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            }
            // Check if need to show the landing dialog
            if (!adMessage.isNullOrBlank()) {
                // When the message has content, the launch runs only from the dialog's positive
                // button; the negative button only dismisses the dialog.
                showDialogForLanding(context, adMessage) { _, _ -> launchLanding.invoke() }
            } else {
                launchLanding.invoke()
            }
        }

    },
    DIAL_OR_SMS {
        override fun match(url: String): Boolean {
            return storeIf(url, url.startsWith("tel:") ||
                    url.startsWith("sms:"))
        }

        override var url: String
            get() = super.url.replace("//", "")
            set(value) {
                super.url = value
            }

        override fun perform(context: Context, adMessage: LorveraAdMessage?) {
            val launchLanding = {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            }
            // Check if need to show the landing dialog
            if (!adMessage.isNullOrBlank()) {
                showDialogForLanding(context, adMessage) { _, _ -> launchLanding.invoke() }
            } else {
                launchLanding.invoke()
            }
        }

    },
    EMAIL {
        override fun match(url: String): Boolean {
            return storeIf(url, url.startsWith("email:") ||
            url.startsWith("mailto:"))
        }

        override var url: String
            get() {
                val first = super.url.replace("//", "")
                return first.replace("email:", "mailto:")
            }
            set(value) {
                super.url = value
            }

        override fun perform(context: Context, adMessage: LorveraAdMessage?) {
            val launchLanding = {
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                context.startActivity(intent)
            }
            // Check if need to show the landing dialog
            if (!adMessage.isNullOrBlank()) {
                showDialogForLanding(context, adMessage) { _, _ -> launchLanding.invoke() }
            } else {
                launchLanding.invoke()
            }
        }

    },
    DEEP_LINK {
        override fun match(url: String): Boolean {
            return storeIf(url, url.startsWith("http://internal://")
                    || url.startsWith("http://internal//"))
        }

        override var url: String
            get() {
                val first = super.url.removePrefix("http://internal://")
                return first.removePrefix("http://internal//")
            }
            set(value) {
                super.url = value
            }

        override fun perform(context: Context, adMessage: LorveraAdMessage?) {
            // Only logs an error and launches nothing, so the stripped url is the only result of
            // matching this action.
            errorLog("DEEP_LINK.perform() is not expected to be called.")
        }

    },
    EXTERNAL_LEGACY {
        override fun match(url: String): Boolean {
            return storeIf(url, url.startsWith("http://external://") ||
                    url.startsWith("http://external//") ||
                    url.endsWith("#.mp4"))
        }

        override var url: String
            get() {
                val first = super.url.removePrefix("http://external://")
                return first.removePrefix("http://external//")
            }
            set(value) {
                super.url = value
            }

        override fun perform(context: Context, adMessage: LorveraAdMessage?) {
            val launchLanding = {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            }
            // Check if need to show the landing dialog
            if (!adMessage.isNullOrBlank()) {
                showDialogForLanding(context, adMessage) { _, _ -> launchLanding.invoke() }
            } else {
                launchLanding.invoke()
            }
        }
    },
    VIDEO {
        override fun match(url: String): Boolean {
            return storeIf(url, url.endsWith(".mp4") ||
                    url.endsWith(".3gp"))
        }

        override fun perform(context: Context, adMessage: LorveraAdMessage?) {
            val intent = Intent(context, LandingVideoPlayerActivity::class.java)
            intent.putExtra("LANDING_VIDEO_URL", url)
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(R.anim.lorvera_activity_show, R.anim.lorvera_activity_hold)
            }
        }

    },
    NORMAL_HTTP {
        override fun match(url: String): Boolean {
            return storeIf(url, url.startsWith("https://") ||
                    url.startsWith("http://"))
        }

        override fun perform(context: Context, adMessage: LorveraAdMessage?) {
            val launchLanding = {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            }
            // Check if need to show the landing dialog
            if (!adMessage.isNullOrBlank()) {
                showDialogForLanding(context, adMessage) { _, _ -> launchLanding.invoke() }
            } else {
                launchLanding.invoke()
            }
        }

    },
    MRAID_ACTION {
        override fun match(url: String): Boolean {
            return storeIf(url, url.startsWith("mraid://") ||
                    url.startsWith("mraid:"))
        }

        override var url: String
            get() {
                val first = super.url.removePrefix("mraid://")
                return first.removePrefix("mraid:")
            }
            set(value) {
                super.url = value
            }

        override fun perform(context: Context, adMessage: LorveraAdMessage?) {
            errorLog("MRAID action should not perform by itself.")
        }

    },
    LORVERA_ACTION {
        override fun match(url: String): Boolean {
            return storeIf(url, url.startsWith("lorvera://") ||
                    url.startsWith("lorvera:"))
        }

        override var url: String
            get() {
                val first = super.url.removePrefix("lorvera://")
                return first.removePrefix("lorvera:")
            }
            set(value) {
                super.url = value
            }

        override fun perform(context: Context, adMessage: LorveraAdMessage?) {
            errorLog("Lorvera action should not perform by itself.")
        }

    },
    UNIDENTIFIED {
        override fun match(url: String): Boolean {
            // Always matches without calling storeIf, so this constant's url is not updated. As
            // the last constant, it takes every URL the others reject.
            return true
        }

        override fun perform(context: Context, adMessage: LorveraAdMessage?) {
            errorLog("Nothing is performed by an unidentified click action.")
        }

    }
    ;

    /**
     * Stores the value for every constant. Constants that override url delegate their setter here
     * and change the value only when it is read.
     */
    open var url: String = ""

    abstract fun match(url: String): Boolean

    abstract fun perform(context: Context, adMessage: LorveraAdMessage?)

    /**
     * Assigns through the url property, so any overriding setter runs. It returns valid so that
     * match can return it directly.
     */
    fun storeIf(url: String, valid: Boolean): Boolean {
        if (valid) {
            this.url = url
            return true
        } else return false
    }

    fun showDialogForLanding(
        context: Context,
        adMessage: LorveraAdMessage?,
        confirmListener: (DialogInterface, Int) -> Unit
    ) {
        // The message and both button labels come from adMessage. The confirm callback becomes the
        // positive button's listener, and the negative button has no listener of its own.
        AlertDialog.Builder(context)
            .setMessage(adMessage?.content)
            .setPositiveButton(adMessage?.confirm, DialogInterface.OnClickListener(confirmListener))
            .setNegativeButton(adMessage?.cancel, null)
            .create()
            .show()
    }

    companion object {
        fun resolve(url: String?): ClickAction {
            // A null URL skips matching entirely, so no constant's url changes.
            url ?: return UNIDENTIFIED
            // values() follows declaration order, so the first constant whose match succeeds wins,
            // and later constants are neither tested nor updated.
            for (action in values()) {
                if (action.match(url)) return action
            }
            return UNIDENTIFIED
        }
    }
}
