/*
 * Shows a candy button for one post in a list and opens a candy-packs purchase flow when it is
 * tapped. The init block inflates the layout and picks the icon from XML attributes.
 * setThreadAndPost then stores the thread, post and callback and sets the label, tint, click
 * handler and visibility. A click either opens the dashboard for the user's own post or asks the
 * server whether candy can be used on this post. On success it shows the cached dialog, whose
 * "updatePostRequestKey" result runs the stored callback.
 */
package soldelia.forum.app.donate

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.setFragmentResultListener
import com.airbnb.lottie.LottieAnimationView
import com.android.volley.Response
import com.android.volley.VolleyError
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.R
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.dto.TThread
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.TPhoneServiceBase
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.PostListUtil
import soldelia.forum.util.user.AuthenticationFun

class PostCandyBtnView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val TAG = PostCandyBtnView::class.java.simpleName
    /**
     * The cast runs during construction, so inflating this view with a context that is not an
     * AppCompatActivity throws ClassCastException.
     */
    private val childFragmentManager = (context as AppCompatActivity).supportFragmentManager
    /**
     * Resource ids in this list are played as Lottie animations in animationView, and any other id
     * is drawn as a plain drawable in imgView.
     */
    private val lottieImgList = listOf(R.raw.candy_btn_lottie)

    private lateinit var postCandyBtnWrap: LinearLayout
    private lateinit var animationView: LottieAnimationView
    private lateinit var imgView: ImageView

    /**
     * The dialog is created on the first successful check and reused on later ones, so it keeps
     * the thread and post it was built with.
     */
    private var dialogFragment: CandyPacksDialogFragment? = null

    private var thread: TThread? = null
    private var post: TPost? = null
    /**
     * The callback is invoked only when the dialog sends a result under "updatePostRequestKey".
     */
    private var candyCb: (() -> Unit)? = null

    init {
        inflate(context, R.layout.view_post_candy_btn, this)
        postCandyBtnWrap = findViewById(R.id.postCandyBtnWrap)
        animationView = findViewById(R.id.animationView)
        imgView = findViewById(R.id.imgView)
        // This runs after the findViewById calls because updateIconView writes to
        // postCandyBtnWrap, animationView and imgView.
        updateIconView(attrs)
    }

    private fun hideLoading() = AppUtil.closeWaitDialog()
    private fun showLoading() = AppUtil.showWaitDialog(context)

    /**
     * The request key and bundle are ignored, so any result under the registered key triggers the
     * same callback.
     */
    private fun invokeCandyCallback(requestKey: String, result: Bundle) {
        candyCb?.invoke()
    }

    private fun getErrorListener(): Response.ErrorListener {
        val context: Context = context
        return object : ToastErrorListener(context) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                // The API error alert is shown and the wait dialog closed before the base toast
                // handling runs, whose return value is passed on.
                TPhoneServiceBase.apiErrAlert(childFragmentManager, context, error, true, null, null, null)
                hideLoading()
                return super.handleErrorResponse(error)
            }
        }
    }

    private fun getSuccessListener(): Response.Listener<TStatusWrapper> {
        val context: Context = context
        return Response.Listener { statusWrapper ->
            hideLoading()
            // A null body closes the wait dialog but opens nothing.
            if (statusWrapper == null) return@Listener
            // Showing a DialogFragment after state is saved would throw IllegalStateException, so
            // the dialog is skipped in that case.
            if (childFragmentManager.isDestroyed || childFragmentManager.isStateSaved) return@Listener

            val fromValue = CandyUtil.getLogFrom(context)
            ABTestManager.addGeneralLog_Candy(context, "candy_packs_dialog", fromValue, null, "entry", null, post?.pid)

            if (dialogFragment == null) dialogFragment = CandyUtil.getCandyPacksDialogFragment(context, thread, post)
            dialogFragment?.show(childFragmentManager, TAG)

            // The listener is set again on every successful check and replaces the earlier one for
            // the same key.
            dialogFragment?.setFragmentResultListener("updatePostRequestKey") { requestKey, result ->
                invokeCandyCallback(requestKey, result)
            }
        }
    }

    private fun updateIconView(attrs: AttributeSet) {
        val typed = getContext().obtainStyledAttributes(attrs, R.styleable.PostCandyBtnView)
        // 0 (the default) shows the icon, 1 hides it but keeps its space, and 2 removes it and
        // pads the button 20dp horizontally and 4dp vertically.
        val visibilityStatus = typed.getInt(R.styleable.PostCandyBtnView_imgVisibility, 0)
        val visibleAdjustedForImg = when (visibilityStatus) {
            1 -> {
                View.INVISIBLE
            }
            2 -> {
                val paddingV = AppUtil.convertDpToPx(getContext() as Activity, 4f)
                val paddingH = AppUtil.convertDpToPx(getContext() as Activity, 20f)
                postCandyBtnWrap.setPadding(paddingH, paddingV, paddingH, paddingV)

                View.GONE
            }
            else -> { // 0 View.VISIBLE
                View.VISIBLE
            }
        }

        // When the chosen resource is in lottieImgList, only the animation can be visible;
        // otherwise only the static image can.
        val resId = CandyUtil.getPostHeaderCandyBtnImg(context)

        if (lottieImgList.contains(resId)) { // lottie img
            imgView.visibility = View.GONE

            animationView.setAnimation(resId)
            animationView.visibility = visibleAdjustedForImg
        } else { // normal img
            imgView.setImageDrawable(ResourcesCompat.getDrawable(imgView.resources, resId, null))
            imgView.visibility = visibleAdjustedForImg

            animationView.visibility = View.GONE
        }

        // The typed array is recycled only after every attribute has been read.
        typed.recycle()
    }

    private fun updatePostCandyBtnWrap() {
        // When the feature is off, no click listener is attached, so the hidden button does
        // nothing.
        if (!FeatureManager.shouldFeatureOn(postCandyBtnWrap.context, "candy")) {
            this.postCandyBtnWrap.visibility = View.GONE
            return
        }

        val postCandyBtnText = postCandyBtnWrap.findViewById<TextView>(R.id.postCandyBtnText)
        postCandyBtnText.text = if (PostListUtil.isMyPost(post)) {
            postCandyBtnWrap.resources.getString(R.string.xd_donate_system_candy_dialog_reward_received_btn_candy)
        } else {
            // The flag passed is true only when imgVisibility was 2, because that is the only case
            // that sets imgView to GONE.
            CandyUtil.getCandyBtnText(postCandyBtnWrap.context, imgView.visibility == View.GONE)
        }

        // Set button background tint
        postCandyBtnWrap.backgroundTintList = ResourcesCompat.getColorStateList(
            postCandyBtnWrap.resources,
            CandyUtil.getPostHeaderCandyBtnBgColor(postCandyBtnWrap.context),
            null
        )
        postCandyBtnWrap.setOnClickListener { v ->
            onCandyBtnWrapClick(this.postCandyBtnWrap, v)
        }
        // The wrap becomes visible only here, after the text, tint and listener are in place.
        postCandyBtnWrap.visibility = View.VISIBLE
    }

    /**
     * Until this is called, post is null, so a click does nothing.
     */
    fun setThreadAndPost(thread: TThread, post: TPost, candyCb: (() -> Unit)? = null) {
        this.thread = thread
        this.post = post
        this.candyCb = candyCb
        updatePostCandyBtnWrap()
    }

    // region @OnClick
    private fun onCandyBtnWrapClick(view: LinearLayout, v: View) {
        // prevent multi click
        if (childFragmentManager.findFragmentByTag(TAG) == null) {
            // The fragment-tag check above stops a second dialog while one is showing; an invalid
            // user returns before any loading appears.
            if (!AuthenticationFun.isValidUserForAction(view.context as Activity)) return

            // When post is null, the click has no effect.
            post?.let {
                if (PostListUtil.isMyPost(it)) {
                    CandyUtil.toCandyDashboard(view.context)
                    return
                }

                // call check can use candy to get data
                showLoading()

                // thread and post are only ever assigned together by setThreadAndPost with
                // non-null values, so the !! calls hold once post is set.
                TPhoneService.newInstance(TAG).checkCanUseCandyOnPost(
                    getSuccessListener(), getErrorListener(), thread!!.tid, post!!.pid
                )
            }
        }
    }
    // endregion
}
