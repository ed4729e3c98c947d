/*
 * Draws a row of small dots for an AdapterView, with one dot filled in the accent colour to mark
 * the selected item. setAdapterView registers the indicator as the adapter view's selection
 * listener. onItemSelected records the selected position and redraws, and an outside listener set
 * through setOnItemSelectedListener receives the forwarded events. setRealTotal gives the number
 * of dots; positions are taken modulo that total, so a looping adapter with more positions than
 * real items still maps onto the dots. Sizes follow the screen density, and onMeasure sizes the
 * view from the dot count unless given an exact size.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import soldelia.forum.app.R;

public class SimpleIndicator extends View implements AdapterView.OnItemSelectedListener {
    /**
     * Checked only for null, to skip drawing and content-based measuring until an adapter view is
     * attached.
     */
    private AdapterView<?> mAdapterView;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    private float mRadius;
    private float mStrokeSize;
    private boolean mCentered;
    /**
     * Number of dots; nothing is drawn while it is 0, and modulo is skipped in onItemSelected.
     */
    private int mRealTotal;
    private int mPosition;
    private float mExtraSpacing;

    private final Paint mPaintPageFill = new Paint();
    private final Paint mPaintStroke = new Paint();
    private final Paint mPaintFill = new Paint();

    public SimpleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SimpleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleIndicator(Context context) {
        super(context);
        init();
    }

    /**
     * Example at density 2: radius 6 px, extra spacing 4 px, stroke width 0.
     */
    private void init() {

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(display);
        final float f = display.density;

        mCentered = true;
        mRealTotal = 0;
        mPosition = 0;
        mRadius = f * 3;
        mExtraSpacing = f * 2;
        mStrokeSize = 0;

        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(mStrokeSize);
        mPaintStroke.setColor(getContext().getResources().getColor(R.color.selected_grey));
        mPaintStroke.setFlags(Paint.ANTI_ALIAS_FLAG);

        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(getContext().getResources().getColor(R.color.app_orange));
        mPaintFill.setFlags(Paint.ANTI_ALIAS_FLAG);

        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(getContext().getResources().getColor(R.color.selected_grey));
        mPaintPageFill.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mAdapterView == null) return;

        final int count = mRealTotal;
        if (count == 0) return;

        final int width = getWidth();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();

        final float radius = mRadius;
        // Distance between dot centres: with radius 6 and spacing 4 it is 22 px.
        final float normalizedRadius = 3 * radius + mExtraSpacing;
        final float shortOffset = paddingTop + radius + mStrokeSize;
        float longOffset = paddingLeft + radius;
        if (mCentered) {
            // Example: width 200, no padding, 5 dots at a 22 px step: longOffset = 6 + 100 - 55 =
            // 51, so centres fall at 51, 73, 95, 117 and 139.
            longOffset += ( (width - paddingLeft - paddingRight) / 2.0f) - (count * normalizedRadius / 2.0f);
        }

        float dX;
        float dY;

        // Draw page circles, plus their strokes when the stroke shrinks the fill radius
        float fixRadius = radius;
        // With the stroke width set to 0 in init, fixRadius equals radius and the outline circles
        // are skipped.
        if (mPaintStroke.getStrokeWidth() > 0) {
            fixRadius -= mPaintStroke.getStrokeWidth() / 2;
        }
        for (int iLoop = 0; iLoop < count; iLoop++) {
            dX = longOffset + (iLoop * normalizedRadius);
            dY = shortOffset;
            if (mPaintPageFill.getAlpha() > 0) {
                canvas.drawCircle(dX, dY, fixRadius, mPaintPageFill);
            }
            if (fixRadius != radius) {
                canvas.drawCircle(dX, dY, radius, mPaintStroke);
            }
        }

        // Draw filled circle for selection position
        dX = longOffset + (mPosition * normalizedRadius);
        dY = shortOffset;
        canvas.drawCircle(dX, dY, radius, mPaintFill);
    }

    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Example: real total 4 and adapter position 10 give dot 2; the forwarded listener still
        // receives the raw position 10.
        mPosition = mRealTotal == 0 ? position : (position % mRealTotal);
        invalidate();
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(parent, v, position, id);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onNothingSelected(parent);
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
    }

    private int measureLong(int measureSpec) {
        int result;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        // Without an adapter view the spec size is used as it is, even in UNSPECIFIED mode.
        if ((specMode == MeasureSpec.EXACTLY) || (mAdapterView == null)) {
            //We were told how big to be
            result = specSize;
        } else {
            //Calculate the width according the views count
            final int count = mRealTotal;
            // Example: radius 6, spacing 4 and 5 dots give 60 + 4 × 10 + 1 = 101 px, plus padding.
            result = (int)(getPaddingLeft() + getPaddingRight()
                    + (count * 2 * mRadius) + (count - 1) * (mRadius + mExtraSpacing) + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureShort(int measureSpec) {
        int result;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        // Unless given an exact size, the height is one dot diameter plus stroke and padding:
        // radius 6 and stroke 0 give 13 px plus padding.
        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Measure the height
            result = (int)(2 * (mRadius + mStrokeSize)
                    + getPaddingTop() + getPaddingBottom() + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public void setAdapterView(AdapterView<?> adapterView) {
        mAdapterView = adapterView;
        // Replaces any selection listener already on the adapter view; other listeners must go
        // through setOnItemSelectedListener to keep receiving events.
        adapterView.setOnItemSelectedListener(this);
    }

    public void setRealTotal(int realTotal) {
        // Neither redraws nor remeasures by itself; the new count shows on the next layout or draw
        // pass.
        mRealTotal = realTotal;
    }
}
