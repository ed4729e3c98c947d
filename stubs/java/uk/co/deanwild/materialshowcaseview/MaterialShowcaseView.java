// Stand-in for MaterialShowcaseView (uk.co.deanwild, not served): a full-window overlay that dims the screen,
// cuts a shape out around a target view and shows a hint text (title and content) above or below it. A touch
// dismisses it when dismissOnTouch is set. The text views carry the ids R.id.content_box / tv_title /
// tv_content that callers look up.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.shape.CircleShape;
import uk.co.deanwild.materialshowcaseview.shape.NoShape;
import uk.co.deanwild.materialshowcaseview.shape.RectangleShape;
import uk.co.deanwild.materialshowcaseview.shape.Shape;
import uk.co.deanwild.materialshowcaseview.target.Target;
import uk.co.deanwild.materialshowcaseview.target.ViewTarget;

public class MaterialShowcaseView extends FrameLayout {
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IShowcaseListener> listeners = new ArrayList<>();
    private final int[] selfLocation = new int[2];

    private LinearLayout contentBox;
    private TextView titleView;
    private TextView contentView;

    private Target target;
    private Shape shape;
    private int shapePadding;
    private long delay;
    private boolean delaySet;
    private boolean dismissOnTouch;
    private int maskColour = ShowcaseConfig.DEFAULT_MASK_COLOUR;
    private boolean maskColourSet;
    private boolean removed;
    private boolean dismissed;
    private DismissCallback dismissCallback;

    /** Lets a sequence learn when one of its items is dismissed. */
    interface DismissCallback {
        void onDismissed(MaterialShowcaseView view);
    }

    public MaterialShowcaseView(Context context) {
        super(context);
        init(context);
    }

    public MaterialShowcaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        setClickable(true);
        setVisibility(INVISIBLE);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        shapePadding = dp(10);

        contentBox = new LinearLayout(context);
        contentBox.setId(R.id.content_box);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        contentBox.setPadding(pad, pad, pad, pad);

        titleView = new TextView(context);
        titleView.setId(R.id.tv_title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        contentBox.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setId(R.id.tv_content);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentBox.addView(contentView, contentParams);

        // Only the title and content texts are built. The library's layout also has a dismiss
        // button, which this stub lacks, so the overlay closes only through a touch with
        // dismissOnTouch set or a call to hide.
        addView(contentBox, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setTarget(Target target) {
        this.target = target;
        if (shape != null && target != null) shape.updateTarget(target);
        requestLayout();
    }

    public void setShape(Shape shape) {
        this.shape = shape;
        invalidate();
    }

    public void setShapePadding(int padding) {
        this.shapePadding = padding;
        invalidate();
    }

    public void setDelay(long delay) {
        this.delay = delay;
        this.delaySet = true;
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    public void setMaskColour(int maskColour) {
        this.maskColour = maskColour;
        this.maskColourSet = true;
        invalidate();
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setConfig(ShowcaseConfig config) {
        if (config == null) return;
        if (config.isDelaySet() && !delaySet) delay = config.getDelay();
        if (config.isMaskColourSet() && !maskColourSet) maskColour = config.getMaskColor();
    }

    public void addShowcaseListener(IShowcaseListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeShowcaseListener(IShowcaseListener listener) {
        listeners.remove(listener);
    }

    void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    /**
     * This is an in-memory flag for this view only. The library answers from saved preferences for
     * single-use showcases, so there a showcase can count as fired after a restart.
     */
    public boolean hasFired() {
        return dismissed;
    }

    /** Adds the overlay over the activity's window, after the configured delay. */
    public boolean show(final Activity activity) {
        if (activity == null || activity.isFinishing() || removed) return false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (removed || activity.isFinishing() || getParent() != null) return;
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                decor.addView(MaterialShowcaseView.this, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The overlay appears at once, whereas the library fades it in by default.
                setVisibility(VISIBLE);
                for (IShowcaseListener l : new ArrayList<>(listeners)) l.onShowcaseDisplayed(MaterialShowcaseView.this);
            }
        }, delay);
        return true;
    }

    /** Dismisses the overlay: it leaves the window and listeners (and its sequence) are told. */
    public void hide() {
        if (dismissed) return;
        dismissed = true;
        // The overlay is taken off at once, whereas the library fades it out by default before
        // removing it.
        removeFromWindow();
        for (IShowcaseListener l : new ArrayList<>(listeners)) l.onShowcaseDismissed(this);
        if (dismissCallback != null) dismissCallback.onDismissed(this);
    }

    /** Takes the overlay off the screen (or stops a pending show) without telling anyone. */
    public void removeFromWindow() {
        removed = true;
        handler.removeCallbacksAndMessages(null);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Here only a touch's release dismisses the overlay. The library dismisses on any touch it
        // receives while dismissOnTouch is set, and it can pass touches inside the target through
        // to the target view. This stub never does that: it consumes every touch.
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) hide();
        return true;
    }

    /** Target bounds relative to this overlay, or null without a target. */
    private Rect targetRect() {
        if (target == null) return null;
        Rect r = new Rect(target.getBounds());
        getLocationInWindow(selfLocation);
        r.offset(-selfLocation[0], -selfLocation[1]);
        return r;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        positionContent(bottom - top);
        super.onLayout(changed, left, top, right, bottom);
    }

    /** Puts the text below a target in the upper half of the screen, above one in the lower half. */
    private void positionContent(int height) {
        Rect r = targetRect();
        if (r == null || height <= 0) return;
        if (shape != null) shape.updateTarget(target);
        int halfShape = Math.max(r.height(), shape == null ? 0 : Math.min(shape.getHeight(), height)) / 2;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentBox.getLayoutParams();
        int gravity;
        int topMargin = 0;
        int bottomMargin = 0;
        if (r.centerY() < height / 2) {
            gravity = Gravity.TOP;
            topMargin = Math.max(0, r.centerY() + halfShape + shapePadding);
        } else {
            gravity = Gravity.BOTTOM;
            bottomMargin = Math.max(0, height - (r.centerY() - halfShape - shapePadding));
        }
        if (lp.gravity != gravity || lp.topMargin != topMargin || lp.bottomMargin != bottomMargin) {
            lp.gravity = gravity;
            lp.topMargin = topMargin;
            lp.bottomMargin = bottomMargin;
            contentBox.setLayoutParams(lp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(maskColour);
        Rect r = targetRect();
        if (r != null && shape != null) shape.draw(canvas, eraser, r.centerX(), r.centerY(), shapePadding);
        canvas.restoreToCount(save);
        super.onDraw(canvas);
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView showcaseView;
        private boolean fullWidth;
        private int shapeType = SHAPE_CIRCLE;
        private Shape shape;

        private static final int SHAPE_CIRCLE = 0;
        private static final int SHAPE_RECTANGLE = 1;
        private static final int SHAPE_NONE = 2;

        public Builder(Activity activity) {
            this.activity = activity;
            this.showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View view) {
            showcaseView.setTarget(new ViewTarget(view));
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            showcaseView.setTitleText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.setContentText(text);
            return this;
        }

        public Builder setContentTextColor(int color) {
            showcaseView.setContentTextColor(color);
            return this;
        }

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder withCircleShape() {
            shapeType = SHAPE_CIRCLE;
            return this;
        }

        public Builder withRectangleShape() {
            return withRectangleShape(false);
        }

        public Builder withRectangleShape(boolean fullWidth) {
            shapeType = SHAPE_RECTANGLE;
            this.fullWidth = fullWidth;
            return this;
        }

        public Builder withoutShape() {
            shapeType = SHAPE_NONE;
            return this;
        }

        public Builder setShapePadding(int padding) {
            showcaseView.setShapePadding(padding);
            return this;
        }

        public Builder setDelay(int delayMillis) {
            showcaseView.setDelay(delayMillis);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            showcaseView.setDismissOnTouch(dismissOnTouch);
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            showcaseView.setMaskColour(maskColour);
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            showcaseView.addShowcaseListener(listener);
            return this;
        }

        public MaterialShowcaseView build() {
            Shape s = shape;
            if (s == null) {
                switch (shapeType) {
                    case SHAPE_RECTANGLE:
                        s = new RectangleShape(fullWidth ? Integer.MAX_VALUE / 2 : 0, 0);
                        break;
                    case SHAPE_NONE:
                        s = new NoShape();
                        break;
                    default:
                        s = new CircleShape();
                        break;
                }
                if (showcaseView.target != null && !(fullWidth && s instanceof RectangleShape)) {
                    s.updateTarget(showcaseView.target);
                }
            }
            showcaseView.setShape(s);
            return showcaseView;
        }

        public MaterialShowcaseView show() {
            build().show(activity);
            return showcaseView;
        }
    }
}
