/*
 * Provides the shared base of the authentication screens. Every subclass gets the
 * AuthenticationViewModel held by the activity and a touch handler that hides the keyboard and
 * clears focus, and each view destruction calls UserManager.handleErr(null, TAG). The companion
 * helpers shrink margins, paddings and the header height only on phones whose screen is at most
 * 720dp high, and return early on other devices. Subclasses call them from onViewCreated once
 * their views exist.
 */
package soldelia.forum.app.user

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels

import com.google.android.flexbox.FlexboxLayout

import soldelia.forum.app.R
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.user.component.AuthenticationFooterView
import soldelia.forum.app.user.component.AuthenticationHeaderView
import soldelia.forum.app.user.component.AuthenticationTitleView
import soldelia.forum.util.DeviceUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.user.AuthenticationViewModel
import soldelia.forum.util.user.UserManager

open class AuthenticationBaseFragment : AppFragment() {

    /**
     * Scoped to the activity, so every authentication fragment in it shares one instance, and
     * state kept there, such as mode and minHeight, outlives a single fragment.
     */
    val viewModel: AuthenticationViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touching outside an input hides the keyboard and drops the focus
        view.setOnTouchListener { v, event ->
            TUtil.hideKeyboard(activity)
            if (v is ViewGroup) {
                val focusedChild = v.focusedChild
                focusedChild?.clearFocus()
            }
            // Passes the event on and returns the view's own result.
            v.onTouchEvent(event)
        }
    }

    override fun onDestroyView() {
        UserManager.getInstance()?.handleErr(null, TAG)
        super.onDestroyView()
    }

    companion object {

        // Display metrics of a phone whose screen is at most 720dp high, else null
        private fun getMetrics(context: Context?): DisplayMetrics? {
            if (context == null || DeviceUtil.isTablet(context)) return null
            val metrics = context.resources.displayMetrics
            // Height in dp is pixels over density, e.g. 1440 px at density 2.0 is 720dp and
            // qualifies, while 1600 px at 2.0 is 800dp and does not.
            if (metrics.heightPixels / metrics.density <= 720) return metrics
            return null
        }

        fun handleMobileLargeDpiIndexFooter(
            context: Context?,
            view: AuthenticationFooterView
        ) {

            if (getMetrics(context) == null) return
            val cp = view.layoutParams as ConstraintLayout.LayoutParams
            // Integer halving rounds down, e.g. a 15 px margin becomes 7; the params are set back
            // so the change is laid out.
            cp.topMargin /= 2
            view.layoutParams = cp

            val methodsWrap = view.findViewById<FlexboxLayout>(R.id.authentication_methods_wrap)
            val lp = methodsWrap.layoutParams as LinearLayout.LayoutParams
            lp.topMargin /= 2
            lp.bottomMargin /= 2
            methodsWrap.layoutParams = lp
        }

        fun handleMobileLargeDpiIndexHeader(
            context: Context?,
            view: AuthenticationHeaderView
        ) {

            if (getMetrics(context) == null) return
            val lp = view.findViewById<FrameLayout>(R.id.authentication_header_wrap).layoutParams as FrameLayout.LayoutParams
            // Scales the header wrap height to 70%, truncated, e.g. 200 px becomes 140.
            lp.height = (lp.height * 0.7).toInt()
        }

        fun handleMobileLargeDpiIndexTitle(
            context: Context?,
            view: AuthenticationTitleView
        ) {

            if (getMetrics(context) == null) return
            val lp = view.layoutParams as ConstraintLayout.LayoutParams
            lp.bottomMargin /= 2
            view.layoutParams = lp
        }

        fun handleMobileLargeDpiIndexWrap(
            context: Context?,
            view: View
        ) {

            if (getMetrics(context) == null) return
            // Horizontal padding is zeroed, top padding halved and bottom padding cut to a third,
            // e.g. top 48 and bottom 30 become 24 and 10; the cast below needs a LinearLayout
            // parent.
            view.setPadding(0, view.paddingTop / 2, 0, view.paddingBottom / 3)
            val lp = view.layoutParams as LinearLayout.LayoutParams

            lp.marginStart /= 2
            lp.marginEnd /= 2
            view.layoutParams = lp
        }
    }
}
