/*
 * Builds a toolbar widget that inflates its own layout, holding an inner Toolbar and a title view,
 * and drives both from XML attributes and setter calls. Every constructor zeroes the content
 * insets and sends the inner toolbar's navigation clicks to onNavigationClick. The two
 * constructors that receive attributes also apply the icon, icon color, title and title gravity. A
 * navigation click first runs the callback stored by updateNavCb. Then, unless back is disabled,
 * it pops the navigation back stack, and if that does nothing it falls back to the hosting
 * activity's back press.
 */
package soldelia.forum.app.common

import android.content.Context
import android.content.ContextWrapper
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewAppToolbarBinding
import soldelia.forum.util.AppUtil

class AppToolbar: Toolbar {
    /**
     * Inflated with attachToRoot true, so the inner toolbar and title become children of this
     * view; the initializer runs before each constructor body, so binding is ready there.
     */
    private var _binding: ViewAppToolbarBinding? = ViewAppToolbarBinding.inflate(
        LayoutInflater.from(context), this, true)
    private val binding get() = _binding!!
    /**
     * Both fields are written only by updateNavCb and read on each navigation click.
     */
    private var navCb: (() -> Unit)? = null
    private var disableBack = false
    constructor(context: Context): super(context) {
        // Without zeroed insets the Toolbar keeps its default start padding, and the inflated
        // layout would not reach the edges.
        setContentInsetsAbsolute(0,0)
        setContentInsetsRelative(0,0)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentInsetsAbsolute(0,0)
        setContentInsetsRelative(0,0)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        // Only the constructors that receive an AttributeSet apply styled attributes; the
        // context-only constructor keeps the layout defaults.
        handleAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        setContentInsetsAbsolute(0,0)
        setContentInsetsRelative(0,0)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        handleAttrs(attrs)
    }

    private fun handleAttrs(attrs: AttributeSet) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.AppToolbar)
        with(binding.toolbar) {
            // A missing icon attribute yields null, which clears the icon, so the tint block below
            // is skipped.
            updateNavIcon(typeArray.getDrawable(R.styleable.AppToolbar_appToolbarIcon))
            navigationIcon?.let {
                it.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(
                    context,
                    typeArray.getResourceId(R.styleable.AppToolbar_appToolbarIconColor, R.color.white)),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            // mutate() gives this toolbar its own drawable state, so the white filter does not
            // tint other users of icon_more.
            overflowIcon = ContextCompat.getDrawable(
                context,
                R.drawable.icon_more
            )?.mutate()?.apply {
                setColorFilter(
                    ContextCompat.getColor(context, R.color.white),
                    PorterDuff.Mode.SRC_IN
                )
            }
            // The color resource comes from AppUtil.getAppToolbarBackgroundColor, which is given
            // R.color.primary.
            setBackgroundColor(
                resources.getColor(
                    AppUtil.getAppToolbarBackgroundColor(
                        R.color.primary
                    ),
                    null
                )
            )
        }

        updateTitle(typeArray.getString(R.styleable.AppToolbar_appToolbarTitle))
        // attribute values: 0 = start, 2 = end, anything else = centered
        updateTitleGravity(
            when (typeArray.getInt(R.styleable.AppToolbar_appToolbarTitleGravity, 1)) {
                0 -> { Gravity.START }
                2 -> { Gravity.END }
                else -> { Gravity.CENTER_HORIZONTAL }
            }
        )

        // Recycled only after every attribute is read; a TypedArray must not be used after
        // recycle.
        typeArray.recycle()
    }

    /**
     * Walks at most one ContextWrapper level to find a FragmentActivity; if neither the context
     * nor its base is one, nothing happens.
     */
    private fun toPreviousPage() {
        with(context) {
            if (this is FragmentActivity) {
                this.onBackPressed()
            } else if (this is ContextWrapper) {
                if (this.baseContext is FragmentActivity) {
                    (this.baseContext as FragmentActivity).onBackPressed()
                }
            }
        }
    }

    private fun onNavigationClick(v: View) {
        // The callback runs even when disableBack is set, so a screen can replace the back action
        // entirely.
        navCb?.invoke()
        if (disableBack) return
        try {
            // findNavController throws when no NavController is attached to the view tree; both
            // that case and an empty back stack (popBackStack returns false) go to the activity
            // back press.
            if (binding.toolbar.findNavController().popBackStack() == false) {
                toPreviousPage()
            }
        } catch (e: Exception) {
            toPreviousPage()
        }
    }

    fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    fun addMenu(@MenuRes nav: Int, cb: (Int) -> Unit) {
        with(binding.toolbar) {
            // Clearing first makes repeated calls replace the menu instead of appending items.
            menu.clear()
            inflateMenu(nav)
            setOnMenuItemClickListener { item ->
                cb(item.itemId)
                // Returning true marks the click as handled after cb receives the item id.
                true
            }
        }
    }

    val toolbarMenu: Menu
        get() = binding.toolbar.menu

    /**
     * Passing null removes the callback; because disableBack defaults to false, any call that
     * omits it turns back handling on again.
     */
    fun updateNavCb(navCb: (() -> Unit)?, disableBack: Boolean = false) {
        this.navCb = navCb
        this.disableBack = disableBack
    }

    fun updateNavIcon(@DrawableRes drawableRes: Int) {
        binding.toolbar.setNavigationIcon(ResourcesCompat.getDrawable(resources, drawableRes, null))
    }

    fun updateNavIcon(drawable: Drawable? = null) {
        binding.toolbar.setNavigationIcon(drawable)
    }

    fun updateTitle(titleStr: String? = null) {
        binding.toolbarTitle.text = titleStr
    }

    fun updateTitleGravity(gravity: Int? = null) {
        // Reassigning the params, not only mutating them, is what makes the title view lay out
        // again; a null gravity falls back to centered.
        val param = binding.toolbarTitle.layoutParams as LayoutParams
        param.gravity = gravity ?: Gravity.CENTER_HORIZONTAL
        binding.toolbarTitle.layoutParams = param
    }
}
