/*
 * Tints the search view's magnifier, close and go icons with one color-state list. Each of the
 * three constructors runs the same step after super. If the view is already attached, the icons
 * are looked up by their appcompat ids and tinted at once. Otherwise a one-shot attach listener
 * does the same lookup and tinting on the first attach. The lookups search this view's children,
 * so those ids must be present in its layout when tinting runs.
 */
package soldelia.forum.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.appcompat.R
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import soldelia.forum.util.AppUtil

class CustomSearchView : SearchView {

    /**
     * Used when the view is created in code. The tinting block is repeated in all three
     * constructors, so any change to it must be made in each.
     */
    constructor(context: Context): super(context) {
        // When the view is already attached, the icons can be tinted now; otherwise the work waits
        // for the attach callback below.
        if(isAttachedToWindow) {
            val magIcon = findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
            val closeButton = findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
            val goButton = findViewById<ImageView>(androidx.appcompat.R.id.search_go_btn)
            updateIconColor(magIcon)
            updateIconColor(closeButton)
            updateIconColor(goButton)
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    // Removing the listener first makes the tint run only on the first attach;
                    // later detach and re-attach cycles do not repeat it.
                    removeOnAttachStateChangeListener(this)
                    // Each lookup result is passed to updateIconColor, whose parameter is
                    // non-null, so an id missing from the layout throws here instead of being
                    // skipped.
                    val magIcon = findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
                    val closeButton = findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
                    val goButton = findViewById<ImageView>(androidx.appcompat.R.id.search_go_btn)
                    updateIconColor(magIcon)
                    updateIconColor(closeButton)
                    updateIconColor(goButton)
                }

                // Nothing happens on detach, because the listener has already removed itself after
                // the first attach.
                override fun onViewDetachedFromWindow(view: View) {}
            })
        }
    }

    /**
     * Used when the view is inflated from XML; it does the same attach-or-wait tinting as the
     * one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        if(isAttachedToWindow) {
            val magIcon = findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
            val closeButton = findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
            val goButton = findViewById<ImageView>(androidx.appcompat.R.id.search_go_btn)
            updateIconColor(magIcon)
            updateIconColor(closeButton)
            updateIconColor(goButton)
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    removeOnAttachStateChangeListener(this)
                    val magIcon = findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
                    val closeButton = findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
                    val goButton = findViewById<ImageView>(androidx.appcompat.R.id.search_go_btn)
                    updateIconColor(magIcon)
                    updateIconColor(closeButton)
                    updateIconColor(goButton)
                }

                override fun onViewDetachedFromWindow(view: View) {}
            })
        }
    }

    /**
     * Also takes a default style attribute; the tinting step matches the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int):
            super(context, attrs, defStyleAttr) {
        if(isAttachedToWindow) {
            val magIcon = findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
            val closeButton = findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
            val goButton = findViewById<ImageView>(androidx.appcompat.R.id.search_go_btn)
            updateIconColor(magIcon)
            updateIconColor(closeButton)
            updateIconColor(goButton)
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    removeOnAttachStateChangeListener(this)
                    val magIcon = findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
                    val closeButton = findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
                    val goButton = findViewById<ImageView>(androidx.appcompat.R.id.search_go_btn)
                    updateIconColor(magIcon)
                    updateIconColor(closeButton)
                    updateIconColor(goButton)
                }

                override fun onViewDetachedFromWindow(view: View) {}
            })
        }
    }

    /**
     * Takes the resource id that AppUtil.getAppToolbarBackgroundColor returns for primaryText,
     * resolves it to a color-state list, and sets that list as the image tint through
     * ImageViewCompat.
     */
    private fun updateIconColor(view: ImageView) {
        ImageViewCompat.setImageTintList(
            view,
            ContextCompat.getColorStateList(context, AppUtil.getAppToolbarBackgroundColor(soldelia.forum.app.R.color.primaryText))
        )
    }
}
