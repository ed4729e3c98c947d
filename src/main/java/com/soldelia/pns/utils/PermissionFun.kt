/*
 * Checks and requests the runtime notification-posting permission, and opens the system
 * notification settings screen for this app. requestNotificationPermission checks the grant first,
 * then may hand off to a rationale callback, then starts either the supplied launcher or the
 * legacy permission request. Its Boolean means "already granted", so callers learn the outcome
 * later from the launcher callback or the activity's result handler.
 */
package com.soldelia.pns.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionFun {
    companion object {

        /**
         * The activity's onRequestPermissionsResult must match this code to recognise the answer
         * to the legacy request.
         */
        const val permissionRequestCode = 20231107

        /**
         * Wraps the single notification permission in the array form that
         * ActivityCompat.requestPermissions expects.
         */
        @JvmStatic
        private fun getNotificationPermissions(): Array<String> {
            val permissions: MutableList<String> = mutableListOf()
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
            return permissions.toTypedArray()
        }

        @JvmStatic
        fun checkNotificationPermission(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun redirectToNotificationSettings(context: Context?) {
            if (context == null) return

            Intent().apply {
                action = "android.settings.APP_NOTIFICATION_SETTINGS"
                // Before Android O the settings screen reads the package name and uid from these
                // keys; from O on it reads one package-name extra.
                when {
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> {
                        putExtra("app_package", context.packageName)
                        putExtra("app_uid", context.applicationInfo.uid)
                    }

                    else -> {
                        putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                    }
                }
                context.startActivity(this)
            }
        }

        /**
         * Returns true only if the permission is already granted; every other path returns false,
         * even when a prompt was just started.
         */
        @JvmStatic
        fun requestNotificationPermission(
            activity: Activity?,
            requestPermissionLauncher: ActivityResultLauncher<String>? = null,
            showRequestPermissionRationale: (() -> Unit)? = null
        ): Boolean {
            if (activity == null) return false
            if (checkNotificationPermission(activity)) return true
            // The rationale is checked only when a callback is given; if shown, no request is made
            // and the caller must request again afterwards.
            if (showRequestPermissionRationale != null) {
                if (shouldShowPermissionRationale(activity)) {
                    // 在这里提供了权限的说明
                    showRequestPermissionRationale()
                    return false
                }
            }
            // 请求权限
            if (requestPermissionLauncher != null) {
                requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                return false
            } else {
                ActivityCompat.requestPermissions(
                    activity,
                    getNotificationPermissions(),
                    permissionRequestCode
                )
                return false
            }
        }

        @JvmStatic
        fun shouldShowPermissionRationale(activity: Activity?): Boolean {
            return if (activity != null) ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            ) else false
        }
    }
}
