/*
 * Shows one shared video web view in a small system overlay window at the top-right edge of the
 * screen, where the user can drag it up and down, swipe it away sideways, or tap it to notify a
 * listener. getInstance stores the latest context in a static field, and play uses that context to
 * inflate the layout and get the WindowManager. play builds any missing pieces, adds the view to
 * the window, slides it in and loads the URL set earlier by setUrl. hide and destroy both slide
 * the web view out, but destroy also removes the window view and destroys the web view, so the
 * next play rebuilds it. detachVideoWebView and attachVideoWebView move the web view out of and
 * back into the overlay.
 */
package soldelia.forum.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.facebook.FacebookSdk;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;

/**
 * 側邊懸浮影片
 */
public class Z_OverlayVideoView {
    /**
     * Callbacks: onClick runs on a short tap only while webViewReceiveTouch is false, and
     * onDismiss runs from dismiss before teardown starts.
     */
    public interface VidoeViewListener {
        void onClick(Z_OverlayVideoView view);

        void onDismiss();
    }

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile Z_OverlayVideoView instance;

    private VideoWebView videoWebView;

    private String videoUrl;

    /**
     * Static and replaced on every getInstance call, so play inflates views and gets the window
     * service from whichever context was passed last.
     */
    static Context appContext;

    WindowManager windowManager;

    WindowManager.LayoutParams layoutParams;

    View overlayView;

    VidoeViewListener listener;

    private int videoWidth;

    private int videoHeight;

    private int edgeMargin;

    private final int clickSlop = 100;

    /**
     * While true, the touch listener returns false, so the web view handles touches itself and
     * taps never reach listener.onClick; attachVideoWebView sets it to false.
     */
    boolean webViewReceiveTouch = true;

    /**
     * Touch-down position in raw screen pixels, compared on release to tell a sideways swipe from
     * a tap.
     */
    int downX;

    int downY;

    /**
     * Previous raw position; each move adds only the change since the last event to the window's
     * y.
     */
    int lastX;

    int lastY;

    long downTime;

    /**
     * In milliseconds: a release within this time after touch-down counts as a swipe or a tap,
     * while a longer press only drags.
     */
    int clickTimeout = 200;

    private String livePostId = null;

    private Z_OverlayVideoView() {
        if (appContext != null && appContext instanceof Activity) {
            return;
        }
    }

    public void setVideoViewListener(VidoeViewListener l) {
        listener = l;
    }

    /**
     * Double-checked lock: only the first call creates the instance, but every call overwrites
     * appContext, even when the instance already exists.
     */
    public static Z_OverlayVideoView getInstance(Context context) {
        appContext = context;

        if (instance == null) {
            synchronized (Z_OverlayVideoView.class) {
                if (instance == null) {
                    instance = new Z_OverlayVideoView();
                }
            }
        }
        return instance;
    }

    public void setUrl(String url) {
        videoUrl = url;
    }

    public String getUrl() {
        return videoUrl;
    }

    /**
     * Does nothing without a URL, so setUrl must come first.
     */
    public void play() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // This branch runs only when a piece is missing and ends in addView. After hide, all three
        // fields remain, so play only makes the view visible again.
        if (windowManager == null || overlayView == null || videoWebView == null) {
            videoWidth = Math.round(DeviceUtil.getDimenResPx(appContext, R.dimen.overlay_video_width));
            videoHeight = Math.round(DeviceUtil.getDimenResPx(appContext, R.dimen.overlay_video_height));
            // Keeps the starting window 100dp above the bottom of the screen, as used in the y
            // calculation below.
            edgeMargin = Math.round(DeviceUtil.dp2px(appContext, 100));

            if (overlayView == null || videoWebView == null) {
                // Inflated with no parent; the window's size and position come from layoutParams
                // instead.
                overlayView = LayoutInflater.from(appContext).inflate(R.layout.top_overlay_video, null);

                videoWebView = overlayView.findViewById(R.id.wvVideo);
                videoWebView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_MOVE:
                            case MotionEvent.ACTION_CANCEL: {
                                // Uses raw screen coordinates because the window itself moves
                                // while dragging, which would shift coordinates measured relative
                                // to the view.
                                int rawX = (int) event.getRawX();
                                int rawY = (int) event.getRawY();
                                switch (event.getActionMasked()) {
                                    case MotionEvent.ACTION_DOWN: {
                                        downX = rawX;
                                        downY = rawY;
                                        lastX = rawX;
                                        lastY = rawY;
                                        downTime = System.currentTimeMillis();
                                        break;
                                    }
                                    case MotionEvent.ACTION_UP: {
                                        long upTime = System.currentTimeMillis();
                                        long duration = upTime - downTime;
                                        // Reset so a stale press time is not reused if a release
                                        // arrives without a matching down event.
                                        downTime = 0;

                                        if (duration <= clickTimeout) {
                                            int thresholdX = DeviceUtil.getDimenResPx(appContext, R.dimen.threshold_overlay_video_swipe_x);
                                            int thresholdY = DeviceUtil.getDimenResPx(appContext, R.dimen.threshold_overlay_video_swipe_y);

                                            // A fast release that moved far sideways but little
                                            // vertically dismisses the overlay. For example, with
                                            // thresholds of 50 px and 30 px, moving 80 px across
                                            // and 10 px down within 200 ms dismisses it, while
                                            // moving 5 px counts as a tap.
                                            if (Math.abs(rawX - downX) >= thresholdX && Math.abs(rawY - downY) <= thresholdY) {
                                                dismiss();
                                            } else if (listener != null && !webViewReceiveTouch) {
                                                listener.onClick(Z_OverlayVideoView.this);
                                            }
                                        }
                                        break;
                                    }
                                    case MotionEvent.ACTION_MOVE: {
                                        // Only y changes, because the window stays pinned right.
                                        // With TOP gravity, a finger moving from rawY 900 to 940
                                        // adds 40 to y and moves the window down 40 px.
                                        int offsetY = rawY - lastY;
                                        layoutParams.y += offsetY;

                                        lastX = rawX;
                                        lastY = rawY;
                                        windowManager.updateViewLayout(overlayView, layoutParams);
                                        break;
                                    }
                                }
                                // Dragging and swiping run either way, but the event is consumed
                                // only when the web view is not meant to receive touches.
                                return !webViewReceiveTouch;
                            }
                        }
                        // Other actions, such as extra pointers going down, are left to the web
                        // view.
                        return false;
                    }
                });
            }

            if (windowManager == null) {
                windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                // Uses TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before it; on
                // either, adding the view needs the platform's draw-over-other-apps permission.
                // FLAG_NOT_FOCUSABLE leaves key input to the windows behind.
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                // Y is measured from the top, so screen height minus video height minus margin
                // puts the bottom edge 100dp above the screen bottom; for example, 1920 - 360 -
                // 300 = 1260.
                layoutParams.y = DeviceUtil.getScreenHeightPx(appContext) - videoHeight - edgeMargin;
            }
            windowManager.addView(overlayView, layoutParams);
        }

        // Needed after hide, whose animation left the view GONE.
        overlayView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(),
                R.anim.slide_in_right);
        videoWebView.startAnimation(animation);
        videoWebView.play(videoUrl);
    }

    /**
     * Does nothing, and sends no onDismiss, if no web view exists.
     */
    public void dismiss() {
        if (videoWebView == null) {
            return;
        }

        if (listener != null) {
            listener.onDismiss();
        }

        destroy();
    }

    public void hide() {
        animateOut(false);
    }

    public void destroy() {
        animateOut(true);
    }

    /**
     * The visibility change and removal wait until the slide-out ends, so the animation is
     * visible; the fields stay set until then.
     */
    private void animateOut(final boolean remove) {
        if (videoWebView == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(),
                R.anim.slide_out_right);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                overlayView.setVisibility(View.GONE);
                if (remove) {
                    windowManager.removeView(overlayView);
                    videoWebView.clearFormData();
                    videoWebView.destroy();

                    // Clearing these makes the next play inflate and add a new view. windowManager
                    // and layoutParams are kept, so a dragged y position carries over.
                    overlayView = null;
                    videoWebView = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        videoWebView.startAnimation(animation);
    }

    /**
     * Starts the hide animation, then takes the web view out of its parent at once so the caller
     * can place it elsewhere; the field still refers to it.
     */
    public VideoWebView detachVideoWebView() {
        if (videoWebView == null) {
            return null;
        }
        hide();

        ViewGroup parent = (ViewGroup) videoWebView.getParent();
        parent.removeView(videoWebView);
        return videoWebView;
    }

    /**
     * Takes ownership of the given web view even when no overlay exists. If an overlay exists, the
     * view is placed in its root container at the overlay video size, and web-view touch handling
     * is turned off so taps go to the listener.
     */
    public void attachVideoWebView(VideoWebView webView) {
        if (webView == null) {
            return;
        }

        videoWebView = webView;

        ViewGroup parent = (ViewGroup) videoWebView.getParent();
        if (parent != null) {
            parent.removeView(videoWebView);
        }

        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
            ViewGroup root = overlayView.findViewById(soldelia.ad.R.id.root);
            if (root != null) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(videoWidth, videoHeight);
                root.addView(videoWebView, lp);
                enableWebViewReceiveTouch(false);
            }
        }
    }

    public void enableWebViewReceiveTouch(boolean b) {
        webViewReceiveTouch = b;
    }

    public String getLivePostId() {
        return livePostId;
    }

    public void setLivePostId(String livePostId) {
        this.livePostId = livePostId;
    }
}
