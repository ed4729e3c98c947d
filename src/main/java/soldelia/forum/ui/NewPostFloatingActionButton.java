/*
 * Floating action button that opens the new-post screen for the forum given by its fid, or for no
 * forum when fid is unset, and slides off and back on screen as a list scrolls. When the fid-based
 * restriction feature is on, a click first checks whether the signed-in member is banned in this
 * forum, and stops with a notice and a log entry if so. Otherwise it hands the fid, any loaded
 * forum details and itself as callback to the navigation manager. That callback later stores the
 * forum details that the next click passes on. The scroll listener it builds calls the overridden
 * show and hide, which animate translationY between the configured resting offset and a lowered
 * position.
 */
package soldelia.forum.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.app.R;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TMember;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;

public class NewPostFloatingActionButton extends FloatingActionButton
        implements ForumDetailsManager.Callbacks {
    private final static String TAG = NewPostFloatingActionButton.class.getSimpleName();
    /**
     * Fixed to the plain post type, and handed to the navigation manager on every click.
     */
    private final ForumDetailsManager.PostType mPostType = ForumDetailsManager.PostType.Post;
    public final static int ANIMATION_DURATION = 200;
    /**
     * Forum id. When null, the click is logged under the home screen name, and the intent gets a
     * fid extra only when it is a valid string.
     */
    private String mFid;
    /**
     * Resting translationY that show() animates back to; set it before the first show if the
     * button does not rest at 0.
     */
    private float mInitTranslationY = 0;
    /**
     * Null until onInitDone reports success; each later click forwards the latest details to the
     * post-creation screen.
     */
    private TForum mForumDetails;
    /**
     * Most recent animator, kept so the next animateView call can cancel it.
     */
    private ObjectAnimator mAnimator;

    public NewPostFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewPostFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NewPostFloatingActionButton(Context context) {
        super(context);
        init();
    }

    /**
     * Called from all three constructors, so the click handler is attached however the view is
     * created.
     */
    private void init() {
        setOnClickListener(mOnClickListener);
    }

    private final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CommonHelpers.logConcat2("setOnClickListener() fid: ", getFid(), TAG);
            // The ban is checked only when the feature flag is on and member info is loaded; a
            // null member goes straight to navigation.
            if (Feature.RESTRICT_ACCESS_BY_FID) {
                TMember memberInfo = MyInfoManager.getInstance(getContext()).getMemberInfo();
                if (memberInfo != null) {
                    if (memberInfo.isBanned(getFid())) {
                        ForumUserRightManager.showUserDisabledReply(v.getContext());
                        generalLog_NewThreadOrPostWarning(AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_THREAD,
                                AB_GeneralLog.VALUE_TR_DES_REASON_BANNED_BY_FID, getFid());
                        return;
                    }
                }
            }

            String ga_screen;
            // The analytics screen name tells a thread list (fid set) apart from the home screen
            // (no fid).
            if (getFid() != null) {
                ga_screen = getContext().getString(R.string.xd_ga_threadList);
            } else {
                ga_screen = getContext().getString(R.string.xd_ga_screen_home);
            }
            gotoNewPost(ga_screen);
        }
    };

    private void gotoNewPost(String screenName) {
        // With a non-Activity context the click does nothing, because the navigation call needs an
        // Activity.
        if (getContext() instanceof Activity) {
            Intent intent = new Intent();
            if (AppUtil.isValidStr(mFid))
                intent.putExtra("fid", mFid);
            // Passing this as the callback lets the navigation manager report back through
            // onInitDone.
            NaviManager.viewPostCreate((Activity) getContext(), intent, screenName,
                    mFid, mForumDetails, mPostType, this);
        }
    }

    @Override
    public void onInitDone(boolean isSuccess, TForum tForum, VolleyError error) {
        String logMsg = "onInitDone() success: " + isSuccess;
        // On failure the previously stored details stay in place and are forwarded again on the
        // next click.
        if (isSuccess) {
            TUtil.log(TAG, logMsg);
            mForumDetails = tForum;
        } else {
            TUtil.logError(TAG, logMsg);
        }
    }

    public RecyclerView.OnScrollListener getOnScrolListenerForRecyclerView() {
        return getOnScrolListenerForRecyclerView(ANIMATION_DURATION);
    }

    /**
     * Each listener keeps its own visibility flag and distance, so each RecyclerView should get
     * its own instance, and a threshold of zero or below falls back to 200. Example with threshold
     * 200 and a steady dy of 50: the sum reaches 250 on the fifth event, and the sixth event sees
     * 250 > 200, hides the button and resets to 0. Scrolling back up then needs more than 200 px
     * of negative dy before show() runs.
     */
    public RecyclerView.OnScrollListener getOnScrolListenerForRecyclerView(int scrollThreshold) {
        return new RecyclerView.OnScrollListener() {
            // FAB should be visible in start.
            boolean isVisible = true;
            final int mScrollThreshold;

            // This will store the total difference from scroll.
            int scrollDist = 0;

            {
                mScrollThreshold = scrollThreshold <= 0 ? ANIMATION_DURATION : scrollThreshold;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only track scrolling while the FAB is not translated upwards; otherwise reset the state.
                if (getTranslationY() >= 0) {

                    // If previously visible and reaches scroll threshold, hide FAB.
                    if (isVisible && scrollDist > mScrollThreshold) {
                        hide();
                        scrollDist = 0;
                        isVisible = false;
                    } else if (!isVisible && scrollDist < -mScrollThreshold) {
                        // If previously hidden and reaches scroll threshold, show FAB.
                        show();
                        scrollDist = 0;
                        isVisible = true;
                    }

                    // Accumulate only scrolling in the direction that would change the FAB state.
                    if ((isVisible && dy > 0) || (!isVisible && dy < 0)) {
                        scrollDist += dy;
                    }
                } else {
                    // A negative translation, such as a show overshoot past a resting offset of 0,
                    // clears the distance and treats the button as visible.
                    scrollDist = 0;
                    isVisible = true;
                }
            }
        };
    }

    private void animateView(final boolean show) {
        // The hidden position is the pixel value TUtil.convertDipToPx returns for
        // ANIMATION_DURATION (200), not an offset from mInitTranslationY.
        float newTranslationY = show ? mInitTranslationY :
                TUtil.convertDipToPx(getContext(), ANIMATION_DURATION);

        // A running animation is cancelled first, so its end cannot override this one.
        if (mAnimator != null) {
            // Cancelling also fires the old listener's onAnimationEnd, so a cancelled hide sets
            // INVISIBLE; the setVisibility call below must follow the cancel to undo that.
            mAnimator.cancel();
        }
        setVisibility(View.VISIBLE);
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(this, "translationY", new float[]{newTranslationY});
        if (show) {
            // On show, the overshoot briefly passes the resting position before settling.
            animator.setInterpolator(new OvershootInterpolator());
        } else {
            animator.setInterpolator(new DecelerateInterpolator());
        }
        animator.setDuration(ANIMATION_DURATION);
        mAnimator = animator;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    // Only a hide ends invisible, so a hidden button takes no clicks; the next
                    // animateView call sets VISIBLE again before animating.
                    setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Show the FAB with a slide-up translation.
     */
    @Override
    public void show() {
        // Replaces FloatingActionButton's own show behaviour with the translation in animateView.
        animateView(true);
    }

    /**
     * Hide the FAB with a slide-down translation.
     */
    @Override
    public void hide() {
        animateView(false);
    }

    public String getFid() {
        return mFid;
    }

    public void setFid(String fid) {
        this.mFid = fid;
    }

    public float getInitTranslationY() {
        return mInitTranslationY;
    }

    /**
     * Affects only later show() calls; the current position is not moved.
     */
    public void setInitTranslationY(float initTranslationY) {
        this.mInitTranslationY = initTranslationY;
    }

    public void generalLog_NewThreadOrPostWarning(String type, String reason, String extraInfo) {
        ABTestManager.addGeneralLog_NewThreadOrPostWarning(getContext(), type, reason, extraInfo, null);
    }
}
