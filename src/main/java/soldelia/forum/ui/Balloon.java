/*
 * Shows a floating action button panel that slides up from the bottom of a host layout and later
 * slides back down. Callers call show or dismiss, which hand this balloon's callback to the
 * BalloonManager singleton. The manager later invokes that callback, which posts a message to a
 * shared main-thread handler. The handler either attaches the view and animates it in, or animates
 * it out and detaches it. When each animation ends, the balloon reports onShown or onDismissed
 * back to the manager with the same callback.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import soldelia.forum.app.R;

public class Balloon {

    /**
     * Static and bound to the main looper, so all view work for every balloon runs on the UI
     * thread whichever thread the manager calls from.
     */
    private final static Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            switch (message.what) {
                case 0: { // show
                    final Balloon balloon = (Balloon) message.obj;
                    // Adding only when detached keeps a repeated show from adding the view twice,
                    // which addView would reject.
                    if (balloon.view.getParent() == null) {
                        balloon.parent.addView(balloon.view);
                    }
                    // animateIn needs the measured height, so an unmeasured view waits for its
                    // first global layout.
                    if (ViewCompat.isLaidOut(balloon.view)) {
                        balloon.animateIn();
                    } else {
                        balloon.view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                balloon.animateIn();
                                // The listener removes itself so the slide-in runs once per layout
                                // wait.
                                balloon.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        });
                    }
                    return true;
                }
                case 1: { // dismiss
                    final Balloon balloon = (Balloon) message.obj;
                    // A view that is not visible skips the slide-out but is still removed, so the
                    // manager still gets onDismissed.
                    if (balloon.view.getVisibility() == View.VISIBLE) {
                        ViewCompat.animate(balloon.view).translationY(balloon.view.getHeight())
                                .setInterpolator(new FastOutSlowInInterpolator())
                                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(View view) {
                                        balloon.remove();
                                    }
                                })
                                .start();
                    } else {
                        balloon.remove();
                    }
                    return true;
                }
                default:
                    return false;
            }
        }

    });
    /**
     * Passed unchanged to BalloonManager by show(); their meaning is decided there.
     */
    public static final int LENGTH_INDEFINITE = -2;

    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    /**
     * The same callback object goes with every manager call for this balloon.
     */
    private final BalloonManager.Callback callback = new BalloonManager.Callback() {

        @Override
        public final void show() {
            handler.sendMessage(handler.obtainMessage(0, Balloon.this));
        }

        @Override
        public final void dismiss() {
            handler.sendMessage(handler.obtainMessage(1, Balloon.this));
        }
    };

    final ViewGroup parent;
    private final Context context;
    final LinearLayout view;
    private FloatingActionButton actionButton;

    private int duration;

    private Balloon(ViewGroup parent) {
        this.parent = parent;
        this.context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated against the parent for its layout params but not attached; attaching waits for
        // the show message.
        view = (LinearLayout) inflater.inflate(R.layout.view_ballon, this.parent, false);

        actionButton = (FloatingActionButton) view.findViewById(R.id.fab);
    }

    /**
     * For example, make(button, icon, LENGTH_SHORT) finds the host above button, inflates into it,
     * and sets the duration and icon without showing anything.
     */
    public static Balloon make(View view, int resId, int duration) {
        Balloon result = new Balloon(findParent(view));
        result.setDuration(duration);
        result.setResId(resId);
        return result;
    }

    public Balloon setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Balloon setAction(View.OnClickListener listener) {
        this.actionButton.setOnClickListener(listener);
        return this;
    }


    public Balloon setResId(int resId) {
        this.actionButton.setImageResource(resId);
        return this;
    }


    /**
     * Climbs from view toward the root and returns the first CoordinatorLayout or the content
     * FrameLayout. Otherwise it returns the last other FrameLayout passed, or null if there was
     * none.
     */
    private static ViewGroup findParent(View view) {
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
                ViewParent parent = view.getParent();
                // The climb ends when the parent is not a View, which happens at the top of the
                // window's hierarchy.
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    public void show() {
        BalloonManager.getInstance().show(duration, callback);
    }

    public void dismiss() {
        BalloonManager.getInstance().dismiss(callback);
    }

    final void animateIn() {
        // Starts one view-height below its resting place and slides to zero offset over 250 ms.
        ViewCompat.setTranslationY(view, view.getHeight());
        ViewCompat.animate(view).translationY(0f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(250)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        BalloonManager.getInstance().onShown(Balloon.this.callback);
                    }
                })
                .start();
    }

    /**
     * Detaches first, then tells the manager the dismissal is complete.
     */
    final void remove() {
        this.parent.removeView(this.view);
        BalloonManager.getInstance().onDismissed(this.callback);
    }
}
