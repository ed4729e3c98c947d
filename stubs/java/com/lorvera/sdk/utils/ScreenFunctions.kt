// Stand-in for the Lorvera ad SDK's top-level screen helpers in com.lorvera.sdk.utils (outside code,
// not served): pixel/dip conversion, screen and status bar sizes, content view, object ids. Both the
// plain form f(context, ...) and the extension form context.f(...) are called by the SDK's classes.
package com.lorvera.sdk.utils

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Pixels to dips, rounded, e.g. 640 px at density 2 gives 320.
 */
fun getDipByPixel(context: Context, pixel: Int): Int =
    Math.round(pixel / context.resources.displayMetrics.density)

/**
 * Dips to pixels, rounded, e.g. 320 dip at density 2 gives 640.
 */
fun getPixelByDip(context: Context, dip: Int): Int =
    Math.round(dip * context.resources.displayMetrics.density)

@JvmName("getPixelByDipExt")
fun Context.getPixelByDip(dip: Int): Int = getPixelByDip(this, dip)

/**
 * The usable screen size in pixels (without the status bar, as the display reports it).
 */
fun getScreenSize(context: Context): Size {
    val metrics = displayMetrics(context)
    val statusBar = if (context is Activity) getStatusBarHeight(context) else 0
    return Size(metrics.widthPixels, metrics.heightPixels - statusBar)
}

@JvmName("getScreenSizeExt")
fun Context.getScreenSize(): Size = getScreenSize(this)

/**
 * The screen width in pixels whatever the orientation: the shorter side of the display.
 */
fun getScreenAbsoluteWidth(context: Context): Int {
    val metrics = displayMetrics(context)
    return Math.min(metrics.widthPixels, metrics.heightPixels)
}

/** The display's metrics from the window manager, or the resources' metrics where there is none. */
@Suppress("DEPRECATION")
private fun displayMetrics(context: Context): DisplayMetrics {
    val metrics = DisplayMetrics()
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    if (windowManager != null) {
        windowManager.defaultDisplay.getMetrics(metrics)
    } else {
        metrics.setTo(context.resources.displayMetrics)
    }
    return metrics
}

/**
 * The status bar height in pixels from the system dimension, or 0 when there is none.
 */
fun getStatusBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}

/**
 * The activity's content view (android.R.id.content), the parent of its layout.
 */
fun getContentView(activity: Activity): ViewGroup =
    activity.findViewById(android.R.id.content)

/**
 * A key naming one object for its lifetime, e.g. "MainActivity@1b2c3d".
 */
fun getObjectId(obj: Any): String =
    obj.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(obj))
