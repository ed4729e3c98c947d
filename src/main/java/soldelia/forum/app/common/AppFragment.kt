package soldelia.forum.app.common

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.GridView
import android.widget.ListView
import android.widget.ScrollView
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import androidx.activity.enableEdgeToEdge as enableActivityEdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import soldelia.forum.app.R
import soldelia.forum.ui.PagingRecyclerView
import soldelia.forum.util.TUtil
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager

/**
 * A Fragment with some common methods.
 */
open class AppFragment: Fragment() {

    /**
     * Resolved on each access from the runtime class, so every subclass logs under its own name.
     */
    val TAG: String
        get() = this.javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserManager.updateCurrentActivity(activity)
    }

    override fun onResume() {
        super.onResume()
        // Passed again on every resume, not only in onCreate, so the activity is updated after
        // returning from another screen.
        UserManager.updateCurrentActivity(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every subclass gets its root view's insets handled here; an override of onViewCreated
        // must call super to keep this.
        handleInsets(view)
    }

    companion object {
        @JvmStatic
        fun getWindowInsets(activity: FragmentActivity?): WindowInsets? {
            // Null for an invalid activity, and also while the decor view is not attached to a
            // window.
            if (AuthenticationFun.isActivityInvalid(activity))
                return null

            return activity?.window?.decorView?.rootWindowInsets
        }

        @JvmStatic
        fun enableEdgeToEdge(activity: FragmentActivity?) {
            if (AuthenticationFun.isActivityInvalid(activity))
                return

            activity?.let {
                // The dark style keeps the system bar icons light, with primaryT as the scrim
                // behind them.
                activity.enableActivityEdgeToEdge(
                    SystemBarStyle.dark(
                        activity.resources.getColor(R.color.primaryT, null)
                    )
                )
            }
        }

        @JvmStatic
        fun applyInsetsAll(view: View?, left: Boolean = true,
                           top: Boolean = true,
                           right: Boolean = true,
                           bottom: Boolean = true) {
            applyInsets(view,
                left = left,
                top = top,
                right = right,
                bottom = bottom)
        }

        /**
         * A one-argument call from Kotlin picks this overload, since it needs no default values.
         */
        @JvmStatic
        fun applyInsetsTop(view: View?) {
            applyInsets(view, top = true)
        }

        @JvmStatic
        fun applyInsetsTop(view: View?, margin: Boolean = false) {
            applyInsets(view, top = true, margin = margin)
        }

        @JvmStatic
        fun applyInsetsBottom(view: View?, ime: Boolean = false) {
            applyInsets(view, bottom = true, ime = ime)
        }

        @JvmStatic
        fun applyInsetsBottom(view: View?,
                              ime: Boolean = false,
                              margin: Boolean = false) {
            applyInsets(view, bottom = true, ime = ime, margin = margin)
        }

        @JvmStatic
        fun applyInsetsIme(view: View?) {
            applyInsets(view, ime = true)
        }

        @JvmStatic
        fun resetInsetsAll(view: View?) {
            if (view == null)
                return

            // Drops any listener set by applyInsets and zeroes all four paddings, including
            // padding from the layout, so earlier insets are not kept.
            view.setOnApplyWindowInsetsListener(null)
            view.setPadding(0, 0, 0, 0)
        }

        /**
         * Handle the screen's insets for any views. Remember to call this method in
         * [onViewCreated]
         *
         * @param view any views to be calculated for its proper paddings/margins
         */
        @JvmStatic
        fun handleInsets(view: View?) {
            if (view == null) {
                return
            }

            val appToolbar = view.findViewById<AppToolbar?>(R.id.app_toolbar)
            val toolbar = view.findViewById<Toolbar?>(R.id.toolbar)
            // Only one toolbar takes the top inset, and app_toolbar wins when both exist.
            if (appToolbar != null) {
                applyInsetsTop(appToolbar)
            } else if (toolbar != null) {
                applyInsetsTop(toolbar)
            }

            // Every scrolling container found under the root gets the bottom system-bar inset as
            // padding.
            TUtil.findViewsByClass(view, ScrollView::class.java).forEach {
                applyInsetsBottom(it)
            }
            TUtil.findViewsByClass(view, NestedScrollView::class.java).forEach {
                applyInsetsBottom(it)
            }
            TUtil.findViewsByClass(view, RecyclerView::class.java).forEach {
                // These two lists are left without the bottom inset.
                if (listOf(
                        R.id.threadHighlightsList,
                        R.id.rvResultSuggestForum
                    ).contains(it.id)) {
                    return@forEach
                }
                applyInsetsBottom(it)
            }
            TUtil.findViewsByClass(view, PagingRecyclerView::class.java).forEach {
                applyInsetsBottom(it)
            }
            TUtil.findViewsByClass(view, GridView::class.java).forEach {
                applyInsetsBottom(it)
            }
            TUtil.findViewsByClass(view, ListView::class.java).forEach {
                applyInsetsBottom(it)
            }
        }

        /**
         * Apply the insets listener to our views.
         *
         * @param view any views to be applied insets
         * @param left apply the left insets
         * @param top apply the top insets
         * @param right apply the right insets
         * @param bottom apply the bottom insets
         * @param ime apply the IME insets
         * @param margin use the margin instead of padding
         */
        private fun applyInsets(view: View?,
                               left: Boolean = false,
                               top: Boolean = false,
                               right: Boolean = false,
                               bottom: Boolean = false,
                               ime: Boolean = false,
                               margin: Boolean = false) {
            if (view == null) {
                return
            }

            // A view holds one insets listener, so a later applyInsets call on the same view
            // replaces this one and its flags.
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                applyInsetsListener(margin, left, top, right, bottom, ime, view, v, insets)
            }
        }

        /**
         * Stores the IME amount last added to each view's bottom padding, so the next dispatch can
         * take it off again. It is keyed by view id and shared by all views, so views with the
         * same id, or with no id, share one entry.
         */
        private var imePaddings = mutableMapOf<Int, Int>()

        /**
         * Holds the offset listener last added to each [AppBarLayout], so the next insets dispatch
         * can replace it.
         */
        private val appBarOffsetListeners =
            WeakHashMap<AppBarLayout, WeakReference<AppBarLayout.OnOffsetChangedListener>>()

        /**
         * Apply the insets listener to our views.
         *
         * @param useMargin use the margin instead of padding
         * @param left apply the left insets
         * @param top apply the top insets
         * @param right apply the right insets
         * @param bottom apply the bottom insets
         * @param ime apply the IME insets
         * @param view the view whose id keys the stored IME padding
         * @param v any views to be applied insets
         * @param insets the insets values
         */
        private fun applyInsetsListener(useMargin: Boolean,
                                        left: Boolean,
                                        top: Boolean,
                                        right: Boolean,
                                        bottom: Boolean,
                                        ime: Boolean,
                                        view: View,
                                        v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // In margin mode the ime flag has no effect.
            if (useMargin) {
                v.layoutParams.let {
                    // Null or plain layout params cannot take margins, so the view is left
                    // unchanged.
                    if (it !is ViewGroup.MarginLayoutParams)
                        return insets
                    it.setMargins(
                        if (left) {
                            // An inset is added only when the current margin is below it, so
                            // repeated dispatches do not stack. Margin 0 with inset 24 becomes 24,
                            // and on the next pass 24 - 24 >= 0 leaves it at 24. A margin already
                            // at or above the inset is kept as is.
                            if (it.leftMargin - systemBarInsets.left >= 0) it.leftMargin
                            else it.leftMargin + systemBarInsets.left
                        } else {
                            it.leftMargin
                        },
                        if (top) {
                            if (it.topMargin - systemBarInsets.top >= 0) it.topMargin
                            else it.topMargin + systemBarInsets.top
                        } else {
                            it.topMargin
                        },
                        if (right) {
                            if (it.rightMargin - systemBarInsets.right >= 0) it.rightMargin
                            else it.rightMargin + systemBarInsets.right
                        } else {
                            it.rightMargin
                        },
                        if (bottom) {
                            if (it.bottomMargin - systemBarInsets.bottom >= 0) it.bottomMargin
                            else it.bottomMargin + systemBarInsets.bottom
                        } else {
                            it.bottomMargin
                        }
                    )
                    // Changing the params in place does not trigger a layout pass by itself.
                    v.requestLayout()
                }
            } else {
                v.setPadding(
                    if (left) {
                        // The same rule as the margins applies here. Padding 10 with inset 24
                        // becomes 34, and a later pass keeps 34. Padding 30 with inset 24 stays
                        // 30.
                        if (v.paddingLeft - systemBarInsets.left >= 0) v.paddingLeft
                        else v.paddingLeft + systemBarInsets.left
                    } else {
                        v.paddingLeft
                    },
                    if (top) {
                        if (v.paddingTop - systemBarInsets.top >= 0) v.paddingTop
                        else v.paddingTop + systemBarInsets.top
                    } else {
                        v.paddingTop
                    },
                    if (right) {
                        if (v.paddingRight - systemBarInsets.right >= 0) v.paddingRight
                        else v.paddingRight + systemBarInsets.right
                    } else {
                        v.paddingRight
                    },
                    if (bottom) {
                        if (v.paddingBottom - systemBarInsets.bottom >= 0) v.paddingBottom
                        else v.paddingBottom + systemBarInsets.bottom
                    } else {
                        v.paddingBottom
                    }
                )

                if (ime) {
                    // Only the part of the keyboard above the system bar is added, since the bar
                    // part is already in the padding. IME 300 and bar 48 give 252.
                    val imeInsetBottom = if (insets.isVisible(WindowInsetsCompat.Type.ime()))
                        insets.getInsets(WindowInsetsCompat.Type.ime()).bottom - systemBarInsets.bottom
                    else 0
                    // The previous IME amount is swapped for the new one. Padding 48 becomes 48 -
                    // 0 + 252 = 300 when the keyboard opens, and 300 - 252 + 0 = 48 when it
                    // closes.
                    v.setPadding(
                        v.paddingLeft,
                        v.paddingTop,
                        v.paddingRight,
                        v.paddingBottom - (imePaddings[view.id] ?: 0) + imeInsetBottom
                    )
                    imePaddings[view.id] = imeInsetBottom
                }
            }
            // Insets are returned unconsumed, so child views still receive them.
            return insets
        }

        /**
         * Handle the paddings of the [AppBarLayout] when this layout is applied some version
         * of the insets.
         *
         * @param appBarLayout the [AppBarLayout]
         * @param fromView the [View] of which the size will effect the paddings of the [toView]
         * @param toView the [View] of which the paddings will be changed
         */
        @JvmStatic
        fun handleAppBarInsets(appBarLayout: AppBarLayout, fromView: View, toView: View) {
            // Replaces any insets listener already on appBarLayout, including one set by
            // applyInsets.
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout) { _, insets ->
                handleAppBarInsetsListener(appBarLayout, fromView, toView, insets)
            }
        }

        /**
         * Listen changes of the insets for handling proper paddings/margins.
         *
         * @param appBarLayout a [AppBarLayout]
         * @param fromView the [View] of which the size will effect the paddings of the [toView]
         * @param toView the [View] of which the paddings will be changed
         * @param insets the insets values
         */
        private fun handleAppBarInsetsListener(appBarLayout: AppBarLayout,
                                               fromView: View,
                                               toView: View,
                                               insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val offsetListener =
                AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                    val ratio = (-verticalOffset).toFloat() / fromView.height
                    // The top padding is replaced, not added to, and the other sides keep their
                    // values.
                    toView.setPadding(
                        toView.paddingLeft,
                        (systemBarInsets.top * ratio).toInt(),
                        toView.paddingRight,
                        toView.paddingBottom
                    )
                }

            appBarOffsetListeners[appBarLayout]?.get()?.let {
                appBarLayout.removeOnOffsetChangedListener(it)
            }
            appBarLayout.addOnOffsetChangedListener(offsetListener)
            appBarOffsetListeners[appBarLayout] = WeakReference(offsetListener)

            return insets
        }
    }
}
