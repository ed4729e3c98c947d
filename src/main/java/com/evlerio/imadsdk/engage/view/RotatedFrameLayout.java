package com.evlerio.imadsdk.engage.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows its content rotated by 90 degrees, swapping width and height.
 */
public class RotatedFrameLayout extends FrameLayout {

    private Rect size;

    public RotatedFrameLayout(Context context) {
        super(context);
    }

    public void setSize(Rect rect) {
        this.size = rect;
    }

    public RotatedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with width and height swapped so children are sized for the turned layout;
        // after rotation the measured width shows as height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        int width = getWidth();
        int height = getHeight();

        // Fall back to the given size while the view has not been laid out yet
        if (size != null) {
            if (width == 0 && height == 0) {
                width = size.height();
                height = size.width();
            }
        }

        setRotation(90);
        // Rotation pivots on the centre, so half the size difference moves the corner back; e.g.
        // width 400, height 800 gives translation 200 and -200.
        setTranslationX((height - width) / 2);
        setTranslationY((width - height) / 2);

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = width;
        params.width = height;

        requestLayout();
    }
}
