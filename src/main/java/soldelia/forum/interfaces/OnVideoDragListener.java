/*
 * Touch listener that lets a view be dragged with the finger and then either dismissed or snapped
 * back on release. ACTION_DOWN starts a drag, lazily caches view and parent bounds through
 * updateBounds, records the finger-to-view offset and notifies onDragStart. Later events move the
 * view, keep it within the parent's height and fade it with sideways distance. On ACTION_UP or
 * ACTION_CANCEL, a view moved right by over a third of its width slides and fades out and then
 * reports onDragEnd; otherwise it animates back to its cached x.
 */
package soldelia.forum.interfaces;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import soldelia.forum.util.TUtil;
import soldelia.forum.util.VideoHelper;

/**
 * =============================================================================================================================================================
 * START of OnVideoDragListener
 * =============================================================================================================================================================
 */
public class OnVideoDragListener implements View.OnTouchListener {

    /**
     * In this class onDragStart fires on ACTION_DOWN and onDragEnd only after the slide-out
     * animation finishes, not after a bounce back.
     */
    public interface OnDragActionListener {
        void onDragStart(View view);

        void onDragEnd(View view);
    }

    private OnDragActionListener mOnDragActionListener;
    private boolean isInitialized = false;
    /**
     * Chooses which branch of onTouch handles an event; set on ACTION_DOWN and cleared by
     * onDragFinish.
     */
    private boolean isDragging;
    private View mView;
    private View mParent;

    // position params; will be set when initialized
    private int width;
    private int height;
    /**
     * Offset from the raw touch point to the view's position, so rawX + dX keeps the finger on the
     * same spot of the view.
     */
    private float dX;
    private float dY;
    private float maxLeft;
    private float maxRight;
    private float maxTop;
    private float maxBottom;
    private float xWhenAttached;
    private float yWhenAttached;

    public OnVideoDragListener(View view) {
        // The parent is read from view.getParent() here, so the view must already have a View
        // parent before updateParentBounds measures it.
        this(view, (View) view.getParent(), null);
    }

    public OnVideoDragListener(View view, View parent) {
        this(view, parent, null);
    }

    public OnVideoDragListener(View view, OnDragActionListener listener) {
        this(view, (View) view.getParent(), listener);
    }

    public OnVideoDragListener(View view, View parent, OnDragActionListener listener) {
        initListener(view, parent);
        setOnDragActionListener(listener);
    }

    /**
     * Swaps view and parent, ends any drag state and forces bounds to be remeasured on the next
     * ACTION_DOWN.
     */
    public void initListener(View view, View parent) {
        mView = view;
        mParent = parent;// default is parent of the view
        isDragging = false;
        isInitialized = false;
    }

    public static OnDragActionListener getDragActionListener(OnVideoDragListener item) {
        return item.mOnDragActionListener;
    }

    public static View getView(OnVideoDragListener item) {
        return item.mView;
    }

    private void bounceBack() {
        TUtil.log("jamie >>>> bounceBack " + xWhenAttached);
        // Returns x to the cached attach position, y to 0 and opacity to full over 100 ms.
        mView.animate().x(xWhenAttached).y(0).alpha(1).setDuration(100).start();
    }

    private void onDragFinish() {
        // Reset before the release decision; currentAlpha was already computed from the old dX, so
        // the dismiss fade starts from the dragged opacity.
        dX = 0;
        dY = 0;
        isDragging = false;
    }

    private void slideToFadeOutDismiss(final float currentAlpha) {
        if (mView == null || mView.getContext() == null) {
            return;
        }
        float fromXDelta = mView.getX();
        // Slides a full view width further the way the view sits: right when x is positive, left
        // otherwise.
        float toXDelta = fromXDelta > 0 ? mView.getWidth() : -mView.getWidth();

        TranslateAnimation slideOff = new TranslateAnimation(0, toXDelta, 0, 0);
        slideOff.setDuration(200);

        AlphaAnimation alphaAnim = new AlphaAnimation(currentAlpha, 0);
        alphaAnim.setDuration(200);

        // AnimationSet(false) lets each child keep its own interpolator; both run 200 ms so slide
        // and fade end together.
        AnimationSet slideToFadeOutDismissAnim = new AnimationSet(false);
        slideToFadeOutDismissAnim.addAnimation(slideOff);
        slideToFadeOutDismissAnim.addAnimation(alphaAnim);

        slideToFadeOutDismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onDragEnd is posted to the view instead of called inline, so it runs after the
                // animation callback has returned.
                if (getView(OnVideoDragListener.this) != null) {
                    getView(OnVideoDragListener.this).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getDragActionListener(OnVideoDragListener.this) != null) {
                                getDragActionListener(OnVideoDragListener.this).onDragEnd(getView(OnVideoDragListener.this));
                            }
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mView.startAnimation(slideToFadeOutDismissAnim);
    }

    /**
     * OVERRIDE
     */

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (isDragging) {
            // keep the view within the vertical bounds of its parent View
            float[] eventBounds = new float[4]; // [left, top, right, bottom]
            eventBounds[0] = event.getRawX() + dX;
            eventBounds[1] = event.getRawY() + dY;
            eventBounds[2] = event.getRawX() + dX + this.width;
            eventBounds[3] = event.getRawY() + dY;
            // Example: maxBottom 1000 and height 200 with a requested top of 900 give bottom 1100,
            // so bottom is clamped to 1000 and top to 800.
            if (eventBounds[1] < maxTop) {
                eventBounds[1] = maxTop;
            }
            eventBounds[3] = eventBounds[1] + height;
            if (eventBounds[3] > maxBottom) {
                eventBounds[3] = maxBottom;
                eventBounds[1] = eventBounds[3] - height;
            }

            // calculate alpha value for fade-out animation on X-AXIS
            float x1 = Math.abs(dX), x2 = event.getRawX();
            // Example: view x 0 and first touch at rawX 100 give dX -100, so x1 is 100; at rawX
            // 250 the view sits at 150 and, with width 300, fadeX is 0.5 and alpha 0.5.
            float fadeX = Math.abs((x1 - x2) / mView.getWidth());
            float currentAlpha = 1.0f - Math.abs(fadeX);

            // getAction is compared unmasked, so any unlisted action, including secondary-pointer
            // events, takes the default branch.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    onDragFinish();
                    // Only a rightward move counts: with width 300 the threshold is 100 (integer
                    // division), so x must exceed xWhenAttached by more than 100 px.
                    if (view.getX() - xWhenAttached > view.getWidth() / 3) {
                        slideToFadeOutDismiss(currentAlpha);
                    } else {
                        bounceBack();
                    }
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    mView.animate()
                            .x(eventBounds[0])
                            .y(eventBounds[1])
                            .setDuration(0)
                            .alpha(currentAlpha)
                            .start();
                    break;
                }
                default:
                    return true;
            }
        } else { // not dragging
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    isDragging = true;

                    // Measured at first touch instead of at construction, since View sizes are 0
                    // until layout has run.
                    if (!isInitialized)
                        updateBounds();

                    // preserve the x and y offsets when first touching the view to avoid jumps
                    dX = view.getX() - event.getRawX();
                    dY = view.getY() - event.getRawY();

                    if (mOnDragActionListener != null)
                        mOnDragActionListener.onDragStart(mView);

                    // Consuming the down event while the tutorial shows keeps it from reaching
                    // other views; otherwise false lets it pass on.
                    if (VideoHelper.getInstance().isTutorialShowing()){
                        return true;// return true to disable other buttons
                    }
                    return false;
                }
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * START of UTILITY METHODS
     */

    public void setOnDragActionListener(OnDragActionListener l) {
        mOnDragActionListener = l;
    }

    public void updateBounds() {
        updateViewBounds();
        updateParentBounds();

        isInitialized = true;
    }

    /**
     * @see #updateBounds()
     */
    public void updateParentBounds() {
        maxLeft = 0;
        maxRight = 0 + mParent.getWidth();
        maxTop = 0;
        maxBottom = 0 + mParent.getHeight();
    }

    /**
     * @see #updateBounds()
     */
    public void updateViewBounds() {
        // Cached until updateBounds runs again; the next drag's dismiss threshold and bounce
        // target use these values.
        width = mView.getWidth();
        xWhenAttached = mView.getX();

        height = mView.getHeight();
        yWhenAttached = mView.getY();

        // reset dY if view is scrolled
        dY = 0;
    }

    /**
     * END of UTILITY METHODS
     */

}
/**
 * =============================================================================================================================================================
 * END of OnVideoDragListener
 * =============================================================================================================================================================
 */
