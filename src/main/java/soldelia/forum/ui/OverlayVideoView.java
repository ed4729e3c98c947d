/*
 * Floats a video web view over the current Activity's window as a draggable popup, shared through
 * one lazily created instance. getInstance stores the latest Activity in a static field, and that
 * Activity is used by every later call. play() or attachVideoWebView() inflate the overlay, place
 * it near the screen bottom and add it to the decor view. Touches on the web view go to
 * dragVideoView, which moves the popup vertically, reports short taps as clicks and treats short
 * horizontal swipes as a dismiss. dismiss()/destroy() slide the popup out and then remove it and
 * destroy the web view; releaseInstance() drops the static references.
 */
package soldelia.forum.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.facebook.FacebookSdk;

import soldelia.forum.app.BaseFragmentActivity;
import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VideoHelper;

public class OverlayVideoView {
    /**
     * Callbacks for the host: onClick comes from performViewClick only while the overlay consumes
     * touches, and onDismiss fires before the slide-out teardown starts.
     */
    public interface VidoeViewListener {
        void onClick(OverlayVideoView view);

        void onDismiss();
    }

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile OverlayVideoView instance;

    /**
     * Static and overwritten on every getInstance call, so it always refers to the most recently
     * passed Activity until releaseInstance clears it.
     */
    private static Activity mContext;
    private ViewGroup appRootView;
    private LinearLayout mContainerView;
    private ViewGroup mVideoView;
    private ViewGroup mContainerWvVideo;
    private VideoWebView mWvVideo;
    /**
     * While true the touch listener returns false, so the web view also gets touches, and taps are
     * not reported as clicks; attachVideoWebView sets it to false.
     */
    private boolean isEnableWebViewReceiveTouch = true;
    private int pxWvMarginBottom, pxWvWidth, pxWvHeight;
    /**
     * Milliseconds; a press longer than this ends as a plain drag with no tap or swipe.
     */
    private int THRESHOLD_CLICK = 200;
    private long mTimeBtnDown;
    private int mStartDragX, mStartDragY;
    private int mPrevDragX, mPrevDragY;
    private String mUrl;
    private String livePostId = null;
    private View tvLivePopup;
    private VidoeViewListener mVidoeViewListener;
    // 0: no swipe, 1: swiped to the right, -1: swiped to the left
    private int mSwipeDirection = 0;

    private OverlayVideoView() {
        // Prevent class be instantiated
        if (mContext != null && mContext instanceof BaseFragmentActivity) {
        }
    }

    /**
     * The context is replaced even when the instance already exists; only the first call creates
     * the object.
     */
    public static OverlayVideoView getInstance(Activity context) {
        mContext = context;
        if (instance == null) {
            synchronized (OverlayVideoView.class) {
                if (instance == null) {
                    instance = new OverlayVideoView();
                }
            }
        }
        return instance;
    }

    /**
     * Lets go of the shared instance when the Activity it was last given is destroyed, so the
     * static fields no longer hold that Activity and its views.
     */
    public static void releaseInstance(Activity context) {
        // Compared by identity, so an old Activity being destroyed after a newer one called
        // getInstance leaves the instance alone.
        if (mContext == context) {
            mContext = null;
            instance = null;
        }
    }

    /**
     * A finger that ends exactly at the start X counts as a swipe to the right.
     */
    private int calSwipeDirection(int posX) {
        if (posX >= mStartDragX) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Works on raw screen coordinates: DOWN stores the start point and time, MOVE shifts the popup
     * vertically and remembers the last point, and UP decides between tap, swipe and nothing.
     */
    private void dragVideoView(int action, int rawX, int rawY) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mStartDragX = rawX;
                mStartDragY = rawY;
                mPrevDragX = rawX;
                mPrevDragY = rawY;
                mTimeBtnDown = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_CANCEL:
                mSwipeDirection = 0;
                break;
            case MotionEvent.ACTION_UP:
                long timeBtnUp = System.currentTimeMillis();
                long timeClick = timeBtnUp - mTimeBtnDown;
                mTimeBtnDown = 0;
                // Example: a 150 ms press qualifies; a 500 ms press skips both branches and only
                // resets the swipe direction.
                if (timeClick <= THRESHOLD_CLICK) {
                    int thresholdX = DeviceUtil.getDimenResPx(mContext, R.dimen.threshold_overlay_video_swipe_x);
                    int thdY = DeviceUtil.getDimenResPx(mContext, R.dimen.threshold_overlay_video_swipe_y);
                    // Uses the last MOVE position, not the UP position, so a press with no MOVE
                    // events has zero distance and is taken as a tap.
                    if (Math.abs(mPrevDragX - mStartDragX) >= thresholdX && Math.abs(mPrevDragY - mStartDragY) <= thdY) {
                        mSwipeDirection = calSwipeDirection(mPrevDragX);
                        // The early return keeps mSwipeDirection set, because hideWithAnimation
                        // reads it to pick the slide direction.
                        dismiss();
                        return;
                    } else {
                        mSwipeDirection = 0;
                        performViewClick();
                    }
                }
                mSwipeDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta is measured from the previous MOVE event, so the popup follows the finger
                // step by step.
                float deltaY = rawY - mPrevDragY;
                mPrevDragX = rawX;
                mPrevDragY = rawY;
                float newY = mVideoView.getY() + deltaY;
                int dimenEmble = DeviceUtil.getDimenResPx(mContext, R.dimen.overlay_video_height);
                int dimenTopLabel = DeviceUtil.getDimenResPx(mContext, R.dimen.overlay_top_label_height);
                int yMax = Math.round(DeviceUtil.getScreenHeightPx(mContext));
                int yMin = Math.round(DeviceUtil.dp2px(mContext, 80));
                // Moves only when the popup's top stays below 80dp and its top plus video height
                // plus top label stays above the screen height; otherwise this step is dropped.
                if (((newY + dimenEmble) + dimenTopLabel) < yMax && newY > yMin) {
                    mVideoView.setY(mVideoView.getY() + deltaY);
                }
                break;
        }
    }

    /**
     * Always slides right, except during teardown after a leftward swipe; teardown waits for the
     * animation to end.
     */
    private void hideWithAnimation(boolean isDestroy) {
        if (mVideoView == null) return;
        Animation animation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.slide_out_right_live_video);
        if (isDestroy) {
            if (mSwipeDirection == -1) {
                animation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.slide_out_left_live_video);
            }
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // View animations do not change visibility, so the view is hidden only once the
                // slide finishes.
                mVideoView.setVisibility(View.GONE);
                if (isDestroy) {
                    if (appRootView != null && mContainerView != null) {
                        appRootView.removeView(mContainerView);
                    }
                    // Nulling mVideoView and mWvVideo makes the next play() rebuild the layout
                    // through initLayout.
                    mWvVideo.clearFormData();
                    mWvVideo.destroy();
                    mVideoView = null;
                    mWvVideo = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mVideoView.startAnimation(animation);
    }

    /**
     * initOverlay must run first because it creates mContainerView, which initVideoView searches.
     */
    private void initLayout() {
        initOverlay();
        initVideoView();
    }

    private void initOverlay() {
        // Default size is the maximum box; cal_video_size fits the video for the current URL into
        // it.
        int maxWidth = Math.round(DeviceUtil.getDimenResPx(mContext, R.dimen.overlay_video_width));
        int maxHeight = Math.round(DeviceUtil.getDimenResPx(mContext, R.dimen.overlay_video_height));
        VideoHelper.VideoSize videoSize = new VideoHelper.VideoSize(maxWidth, maxHeight);
        if (mContext != null) {
            videoSize = VideoHelper.cal_video_size(mContext, getUrl(), false, maxWidth, maxHeight);
        }
        pxWvWidth = videoSize.width;
        pxWvHeight = videoSize.height;
        pxWvMarginBottom = Math.round(DeviceUtil.getDimenResPx(mContext, R.dimen.live_video_bottom_offset));
        appRootView = (ViewGroup) mContext.getWindow().getDecorView().getRootView();
        mContainerView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.top_overlay_video, null);
        mVideoView = (ViewGroup) mContainerView.findViewById(R.id.videoView);
        tvLivePopup = mContainerView.findViewById(R.id.tvLivePopup);
        mContainerWvVideo = (ViewGroup) mContainerView.findViewById(R.id.containerWvVideo);

        // set popup view position
        int deviceHeight = DeviceUtil.getScreenHeightPx(mContext);
        // Example: screen height 1920, video height 360 and bottom offset 120 give y = 1440.
        int yPos = deviceHeight - pxWvHeight - pxWvMarginBottom;
        mVideoView.setY(yPos);
        appRootView.addView(mContainerView);
    }

    private void initVideoView() {
        // Keeps a web view already set through setWvVideo or attachVideoWebView; otherwise takes
        // the one in the inflated layout.
        if (mWvVideo == null) mWvVideo = (VideoWebView) mContainerView.findViewById(R.id.wvVideo);
        if (mWvVideo == null) return;
        int maxWidth = Math.round(DeviceUtil.getDimenResPx(mContext, R.dimen.overlay_video_width));
        int maxHeight = Math.round(DeviceUtil.getDimenResPx(mContext, R.dimen.overlay_video_height));
        VideoHelper.VideoSize videoSize = new VideoHelper.VideoSize(maxWidth, maxHeight);
        if (mContext != null) {
            videoSize = VideoHelper.cal_video_size(mContext, getUrl(), false, maxWidth, maxHeight);
        }
        pxWvWidth = videoSize.width;
        pxWvHeight = videoSize.height;
        mWvVideo.getLayoutParams().width = pxWvWidth;
        mWvVideo.getLayoutParams().height = pxWvHeight;
        mWvVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        dragVideoView(action, (int) event.getRawX(), (int) event.getRawY());
                        break;
                    default:
                        return false;
                }
                // Returning true consumes the event so the web page cannot be touched, and the
                // overlay acts only as a drag handle.
                return !isEnableWebViewReceiveTouch;
            }
        });
    }

    private void performViewClick() {
        // Clicks are reported only while the overlay consumes touches.
        if (mVidoeViewListener != null && !isEnableWebViewReceiveTouch) {
            mVidoeViewListener.onClick(this);
        }
    }

    /**
     * Moves an existing web view into the overlay, keeping its loaded page. The overlay is built
     * only when its container is not found in the root, and the layout's own web view is removed
     * so the passed one takes its place. Touches are then consumed by the overlay.
     */
    public void attachVideoWebView(VideoWebView wvVideo) {
        if (wvVideo == null) return;
        mWvVideo = wvVideo;
        // A view can have only one parent, so it is detached before being added to the overlay
        // container.
        TUtil.detachFromParent(mWvVideo);
        appRootView = (ViewGroup) mContext.getWindow().getDecorView().getRootView();
        View containerOverlay = appRootView.findViewById(R.id.container_overlay_video_view);
        if (containerOverlay == null) {
            initOverlay();
            View view = mContainerView.findViewById(R.id.wvVideo);
            mContainerWvVideo.removeView(view);
        }

        if (mVideoView != null) {
            mVideoView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams rlpWv = new ViewGroup.LayoutParams(pxWvWidth, pxWvHeight);
            mWvVideo.setLayoutParams(rlpWv);
            mContainerWvVideo.addView(mWvVideo);
            Animation animation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.slide_in_right);
            mVideoView.startAnimation(animation);
            enableWebViewReceiveTouch(false);
        }
    }

    public void destroy() {
        hideWithAnimation(true);
    }

    /**
     * Removes the web view from the overlay for reuse elsewhere; mWvVideo keeps pointing at it.
     */
    public VideoWebView detachVideoWebView() {
        if (mWvVideo == null) return null;
        TUtil.detachFromParent(mWvVideo);
        return mWvVideo;
    }

    public void dismiss() {
        // Returns early once teardown has nulled mWvVideo, so a finished overlay does not notify
        // the listener again.
        if (mWvVideo == null) return;
        if (mVidoeViewListener != null) mVidoeViewListener.onDismiss();
        destroy();
    }

    public void enableWebViewReceiveTouch(boolean enable) {
        isEnableWebViewReceiveTouch = enable;
    }

    public String getLivePostId() {
        return livePostId;
    }

    public String getUrl() {
        return mUrl;
    }

    public VideoWebView getWvVideo() {
        return mWvVideo;
    }

    /**
     * Hides without destroying; the view stays attached and the web view keeps running.
     */
    public void hide(boolean isAnimated) {
        if (isAnimated) {
            hideWithAnimation(false);
        } else {
            if (mVideoView != null) {
                mVideoView.setVisibility(View.GONE);
            }
        }
    }

    public void play() {
        // Needs a URL from setUrl first; the layout is built lazily if any part is missing.
        if (TextUtils.isEmpty(mUrl)) return;
        if (mContainerView == null || mVideoView == null || mWvVideo == null) {
            initLayout();
        }
        mVideoView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.slide_in_right);
        mVideoView.startAnimation(animation);
        mWvVideo.play(mUrl);
    }

    public void setLivePostId(String livePostId) {
        this.livePostId = livePostId;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setVideoViewListener(VidoeViewListener listener) {
        this.mVidoeViewListener = listener;
    }

    public void setWvVideo(VideoWebView wv) {
        mWvVideo = wv;
    }

}
