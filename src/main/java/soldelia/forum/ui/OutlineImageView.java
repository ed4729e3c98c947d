/*
 * ImageView that draws a circular outline over its image. The outline's color and width come from
 * the OutlineImageView styleable attributes when inflated with attributes, and the color can be
 * changed at runtime through setStrokeColor.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import soldelia.forum.app.R;

public class OutlineImageView extends ImageView {
    int strokeColor;
    /**
     * Stroke width in pixels. The one-argument and three-argument constructors read no attributes,
     * leaving 10 px and a color of 0, which is fully transparent.
     */
    float strokeWidth = 10;

    Paint paint;

    public OutlineImageView(Context context) {
        super(context);
        init();
    }

    public OutlineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array =
                getContext()
                        .getTheme()
                        .obtainStyledAttributes(
                                attrs,
                                soldelia.forum.app.R.styleable.OutlineImageView,
                                0, 0);

        strokeColor = array.getInteger(
                soldelia.forum.app.R.styleable.OutlineImageView_outlineColor,
                getContext().getResources().getColor(soldelia.forum.app.R.color.transparent));
        // Pixel size from the dimension attribute, or 10 px if it is absent.
        strokeWidth = array.getDimensionPixelSize(
                R.styleable.OutlineImageView_outlineWidth, 10);
        array.recycle();

        init();
    }

    public OutlineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        // The radius subtracts half the stroke so the stroke's outer edge meets the view's left
        // and right edges: width 100 and stroke 10 give radius 45, with the stroke covering 40 to
        // 50 px from the center. The radius uses only the width.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - (strokeWidth / 2), paint);
    }

    public void setStrokeColor(int newStrokeColor) {
        strokeColor = newStrokeColor;
        // Invalidating makes onDraw run again, so the new color shows.
        invalidate();
    }
}
