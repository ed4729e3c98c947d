/*
 * Shows a content view as a panel that slides up from the bottom of a host layout over a dimmed
 * backdrop, and slides it back down on dismissal. Callers build one with make() and call show() or
 * dismiss(), which only hand a callback to the BalloonManager singleton. When that manager calls
 * back, the work is posted to a main-thread handler, which runs showView() or hideView(). Those
 * methods attach or remove the sheet and backdrop views and run the animations. When an animation
 * ends, the user Callback and then the manager are told the sheet is shown or dismissed.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import soldelia.forum.app.R;
import soldelia.forum.ui.behavior.CustomBottomSheetLayoutBehavior;

public class BottomSheet {

    /**
     * Length in milliseconds of the slide-in and fade-in animations; the exit animations do not
     * set it.
     */
    static final int ANIMATION_DURATION = 250;

    /**
     * Duration codes passed unchanged to BalloonManager.show(); make() picks LENGTH_INDEFINITE.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;


    /**
     * Shared by every sheet; because it runs on the main looper, view changes happen on the UI
     * thread whichever thread the manager calls back from.
     */
    private static final Handler sHandler;
    private final Context mContext;
    private final BottomSheetLayout mView;
    private final View mDimBg;
    private final ViewGroup mParent;
    private Callback mCallback;
    /**
     * Values of zero or below, including the default -1, mean full width in showView().
     */
    private int mMaxWidth = -1;


    static {
        sHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // The what code selects the action and obj carries the sheet: 0 runs showView(), 1
                // runs hideView(). Any other code returns false so the message is treated as
                // unhandled.
                switch (message.what) {
                    case 0:
                        ((BottomSheet) message.obj).showView();
                        return true;
                    case 1:
                        ((BottomSheet) message.obj).hideView();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }


    private int mDuration;
    private final BalloonManager.Callback mManagerCallback = new BalloonManager.Callback() {
        @Override
        public void show() {
            sHandler.sendMessage(sHandler.obtainMessage(0, BottomSheet.this));
        }

        @Override
        public void dismiss() {
            sHandler.sendMessage(sHandler.obtainMessage(1, BottomSheet.this));
        }
    };
    /**
     * Walks up from view through its ancestors. It returns the first CoordinatorLayout it meets,
     * or else the window content FrameLayout if that comes first. Otherwise it returns the last
     * other FrameLayout passed, which is the highest one, or null if there was none.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                // A parent that is not a View, such as the view root, ends the walk.
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    public static BottomSheet make(@NonNull final View view, @NonNull final View contentView) {
        // The constructor reads the parent's context, so a null parent from the search makes it
        // throw.
        BottomSheet bottomSheet = new BottomSheet(findSuitableParent(view));
        bottomSheet.setDuration(LENGTH_INDEFINITE);
        bottomSheet.setContentView(contentView);
        return bottomSheet;
    }

    /**
     * Both views are inflated with the parent only for layout params and are not attached;
     * showView() attaches them later.
     */
    public BottomSheet(final ViewGroup parent) {
        mParent = parent;
        mContext = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = (BottomSheetLayout) inflater.inflate(
                R.layout.view_bottom_sheet,
                mParent,
                false);
        mDimBg = inflater.inflate(R.layout.view_bottom_sheet_dim_bg, mParent, false);
    }

    @NonNull
    public BottomSheet setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public BottomSheet setContentView(final View view) {
        mView.setContentView(view);
        return this;
    }

    public BottomSheet setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        return this;
    }

    /**
     * Only false changes anything: the backdrop then catches taps and each tap dismisses the
     * sheet. Passing true leaves any earlier listener in place.
     */
    public BottomSheet setClickThrough(boolean flag) {
        if (!flag) {
            mDimBg.setClickable(true);
            mDimBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomSheet.this.dismiss();
                }
            });
        }
        return this;
    }

    public BottomSheet setBackgroundColor(@DrawableRes int id) {
        mDimBg.setBackgroundResource(id);
        return this;
    }

    public BottomSheet setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public void show() {
        BalloonManager.getInstance().show(mDuration, mManagerCallback);
    }

    public void dismiss() {
        BalloonManager.getInstance().dismiss(mManagerCallback);
    }

    /**
     * Closes the sheet after a choice in it was made; it goes through the manager like dismiss().
     */
    public void cancelBottomSheet() {
        dismiss();
    }

    /**
     * A sheet that is not visible skips the exit animation and goes straight to removal and
     * notification.
     */
    public final void hideView() {
        if (mView.getVisibility() != View.VISIBLE) {
            // If the view is already not visible, there's nothing to do here. Instead just
            // pass onto onViewHidden()
            onViewHidden();
        } else {
            animateViewOut();
        }
    }

    /**
     * The views are removed before the callbacks run, so a listener sees the sheet already
     * detached.
     */
    private void onViewHidden() {
        // Remove the view from it's parent
        mParent.removeView(mDimBg);
        mParent.removeView(mView);

        // Inform any callback
        if (mCallback != null) {
            mCallback.onDismissed(this);
        }
        // The manager is told last, after the user callback.
        BalloonManager.getInstance().onDismissed(mManagerCallback);
    }

    public final void showView() {
        // Each view is attached only when it has no parent, so a repeated show does not add it
        // twice, which addView would reject.
        if (mView.getParent() == null) {
            if (mParent instanceof CoordinatorLayout) {
                // If our parent is a CoL, we'll manually set our width and
                // gravity
                final int width = mMaxWidth <= 0 ? CoordinatorLayout.LayoutParams.MATCH_PARENT : mMaxWidth;

                CoordinatorLayout.LayoutParams params =
                        new CoordinatorLayout.LayoutParams(
                                width,
                                CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                mView.setLayoutParams(params);
            }

            mParent.addView(mView);
        }

        if (mDimBg.getParent() == null) {
            if (mParent instanceof CoordinatorLayout) {
                // If our parent is a CoL, the dim background fills it and gets
                // its own behavior
                CoordinatorLayout.LayoutParams params =
                        new CoordinatorLayout.LayoutParams(
                                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                                CoordinatorLayout.LayoutParams.MATCH_PARENT);

                params.setBehavior(new CustomBottomSheetLayoutBehavior(mContext, null));
                mDimBg.setLayoutParams(params);
            }

            mParent.addView(mDimBg);
        }

        // Now that the view is attached, animate it in
        if (ViewCompat.isLaidOut(mView)) {
            animateViewIn();
        } else {
            // Otherwise, add one of our layout change listeners and animate it in
            // when laid out
            mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    animateViewIn();
                    // Removing the listener in the callback keeps the animation from running again
                    // on later layouts.
                    mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    private void animateViewIn() {
        // The backdrop fades from fully transparent to opaque over the same 250 ms as the slide.
        ViewCompat.setAlpha(mDimBg, 0);
        ViewCompat.animate(mDimBg)
                .alpha(1)
                .setDuration(ANIMATION_DURATION)
                .start();

        // Moving the sheet down by its own height puts it just below its resting place at the
        // bottom, and it then slides up to 0.
        ViewCompat.setTranslationY(mView, mView.getHeight());
        ViewCompat.animate(mView)
                .translationY(0)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(ANIMATION_DURATION)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        // Shown notifications go out only once the slide has finished, first to
                        // the user callback and then to the manager.
                        if (mCallback != null) {
                            mCallback.onShown(BottomSheet.this);
                        }
                        BalloonManager.getInstance().onShown(mManagerCallback);
                    }
                }).start();
    }

    private void animateViewOut() {
        // The backdrop fade has no listener, so removal waits only for the sheet's slide.
        ViewCompat.animate(mDimBg)
                .alpha(0)
                .start();

        // The sheet slides down by its own height, and its end listener removes both views and
        // sends the dismissal notifications.
        ViewCompat.animate(mView)
                .translationY(mView.getHeight())
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        onViewHidden();
                    }
                }).start();
    }

    public boolean isShown() {
        // This relies on View.isShown(), which is true only while the sheet is attached and it and
        // every ancestor are visible.
        return mView.isShown();
    }

    /**
     * Both hooks have empty bodies, so a subclass overrides only the events it needs.
     */
    public static abstract class Callback {
        public void onShown(BottomSheet bottomSheet) {
        }

        public void onDismissed(BottomSheet bottomSheet) {
        }
    }
}
