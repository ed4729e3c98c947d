/*
 * An image view that takes its drawable and tint from XML attributes and can be re-iconed or
 * re-tinted in code. The attribute constructors read the drawable, the disable-colour flag and a
 * colour resource id, which is mapped through AppUtil.getAppToolbarBackgroundColor before it is
 * used as the tint. The flag read from XML then also governs later updateIconColor calls.
 */
package soldelia.forum.app

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import soldelia.forum.util.AppUtil

open class IconView : AppCompatImageView {
  private val TAG = IconView::class.java.simpleName
  /**
   * Stays false for views built without attributes, so those always accept tints from
   * updateIconColor.
   */
  private var disableIconColor = false

  /**
   * No attributes are read, so the view starts with no drawable and no tint.
   */
  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    updateIcon(attrs)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    updateIcon(attrs)
  }

  private fun getIconColorResId(position: Int): Int? {
    return if (disableIconColor) {
      null // No update
    } else {
      AppUtil.getAppToolbarBackgroundColor(position)
    }
  }

  private fun updateIcon(attrs: AttributeSet) {
    val obtainAttributes = context.obtainStyledAttributes(attrs, R.styleable.IconView)

    setImageDrawable(obtainAttributes.getDrawable(R.styleable.IconView_iconViewName))

    // This must be read before the tint step below, since getIconColorResId consults it; when no
    // iconColor attribute is set, the white colour id is mapped.
    disableIconColor = obtainAttributes.getBoolean(R.styleable.IconView_disableIconColor, false)

    val iconViewColor = obtainAttributes.getResourceId(R.styleable.IconView_iconColor, R.color.white)

    getIconColorResId(iconViewColor)?.let { imageTintList = ContextCompat.getColorStateList(context, it) }

    // Returns the typed array for reuse, so it must not be read after this point.
    obtainAttributes.recycle()
  }

  fun resetIconColor() {
    // Removes any tint and leaves the drawable's own colours; disableIconColor is unchanged.
    imageTintList = null
  }

  fun resetPadding() {
    setPadding(0, 0, 0, 0)
  }

  fun updateIconColor(context: Context, colorResId: Int?) {
    // A null colour or disabled colouring leaves the current tint untouched.
    val resId = getIconColorResId(colorResId ?: return) ?: return
    imageTintList = ContextCompat.getColorStateList(context, resId)
  }

  fun updateIcon(context: Context, drawableResId: Int) {
    setImageDrawable(AppCompatResources.getDrawable(context, drawableResId))
  }

  fun updateIcon(drawable: Drawable?) {
    setImageDrawable(drawable)
  }
}
