/*
 * Draws a poll result bar: a thin grey track across the view and a coloured fill whose length is
 * mValue/mMax of the width. The fill ends in either an icon drawable or a stroked circle. Sizes
 * come from display density in init. setValue with animation tweens the value over 500 ms and then
 * pulses the icon width up to 1.6 times and back.
 */
package soldelia.forum.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;

public class PollBar extends View {
    Paint mPaint;
    Paint mShadowPaint;
    Paint mCirclePaint;
    Drawable mIconDrawable;
    int mPaintColor;
    int mShadowColor;
    float mMax = 1f;
    float mValue = 0f;
    float mBarWidth = 10f;
    float mCircleStrokeWidth = 10f;
    int mIconWidth = 40;
    private int mBaseIconWidth = 40;
    boolean mBgOnly = false;

    public PollBar(Context context) {
        super(context);
        init();
    }

    public PollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PollBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Example: density 3 gives a 9px bar and circle stroke and a 42px icon.
        mBarWidth = 3f * metrics.density;
        mCircleStrokeWidth = mBarWidth;
        mIconWidth = (int) (metrics.density * 14f);
        // Base width is kept so the pulse animation always starts from and returns to it.
        mBaseIconWidth = mIconWidth;
        mPaint = new Paint();
        mPaintColor = getContext().getResources().getColor(R.color.red);
        mPaint.setStyle(Paint.Style.FILL);
        mShadowPaint = new Paint();
        mShadowColor = getContext().getResources().getColor(R.color.lightestGray);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(mCircleStrokeWidth);
        mCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        float h = getHeight() / 2f;
        float barHeight = mBarWidth / 2;
        float top = h - barHeight;
        float bottom = h + barHeight;
        // Example: value 30, max 120, width 400 gives a fill 100px long.
        float w = mValue / mMax * getWidth();
        float barWidth = mBarWidth;
        int iconWidth = mIconWidth / 2;

        // Draw bg
        mShadowPaint.setColor(mShadowColor);
        canvas.drawRect(0f, top, getRight(), bottom, mShadowPaint);

        int iconHeight;
        int iconTop;
        // Draw bar
        mPaint.setColor(mPaintColor);
        // Negative values and background-only mode draw just the grey track.
        if (!mBgOnly && mValue >= 0) {
            if (mIconDrawable != null) {
                // Icon height follows the drawable's aspect ratio at mIconWidth, and its top is
                // raised 1.2 times its half height above centre. Example: a 20x30 drawable at
                // width 42 is 63px tall with its top about 37px above centre.
                iconHeight = (int) (1f * mIconDrawable.getIntrinsicHeight() / mIconDrawable.getIntrinsicWidth() * mIconWidth);
                iconTop = (int) (h - 1.2f * (iconHeight / 2));
                canvas.drawRect(0f, top, w - iconWidth, bottom, mPaint);
                // The icon spans mIconWidth, centred half an icon width left of the fill end, so
                // its right edge lands at w while the fill stops under its middle.
                mIconDrawable.setBounds((int) (w - iconWidth) - iconWidth, iconTop, (int) (w - iconWidth) + iconWidth, iconTop + iconHeight);
                mIconDrawable.draw(canvas);
            } else {
                canvas.drawRect(0f, top, w, bottom, mPaint);
                mCirclePaint.setColor(mPaintColor);
                // Circle of radius barWidth, centred barWidth plus half a stroke past the fill
                // end, so it sits just after the bar.
                canvas.drawCircle(barWidth + w + mCircleStrokeWidth / 2, h, barWidth, mCirclePaint);
            }
        }

        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Prefers a 30dp square, but resolveSize honours exact or at-most constraints from the
        // parent.
        int targetSize = DeviceUtil.dp2px(getContext(), 30);
        int w = Math.max(getSuggestedMinimumWidth(), resolveSize(targetSize, widthMeasureSpec));
        int h = Math.max(getSuggestedMinimumHeight(), resolveSize(targetSize, heightMeasureSpec));
        setMeasuredDimension(w, h);
    }

    /**
     * This setter and the ones below it up to setShowBackgroundOnly do not invalidate, so they
     * show on the next redraw, for example the next setValue.
     */
    public void setColor(int color) {
        mPaintColor = color;
    }

    public void setIconId(int resId) {
        mIconDrawable = resId > 0 ? getContext().getResources().getDrawable(resId) : null;
    }

    public void setMax(float max) {
        // A max of zero or less falls back to 1, so onDraw never divides by zero.
        mMax = max > 0f ? max : 1f;
    }

    public void setShowBackgroundOnly(boolean flag) {
        mBgOnly = flag;
    }

    public void setValue(float value) {
        mValue = value;
        invalidate();
    }

    public void setValue(float value, boolean animate) {
        // Equal values skip the animation and simply redraw.
        if (!animate || mValue == value) {
            setValue(value);
        } else {
            ValueAnimator animator = ValueAnimator.ofFloat(mValue, value);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    mValue = (float) animator.getAnimatedValue();
                    invalidate();
                }
            });
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Grows the icon from the base width to 1.6 times (42 to 67px) in 150 ms, then
                    // reverses once, ending back at the base width.
                    ValueAnimator animator = ValueAnimator.ofInt(mBaseIconWidth, (int) (mBaseIconWidth * 1.6f));
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            mIconWidth = (int) animator.getAnimatedValue();
                            invalidate();
                        }
                    });
                    animator.setDuration(150);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                    animator.setRepeatCount(1);
                    animator.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
            animator.start();
        }
    }
}
