// Stand-in for BubbleLayout (com.daasuu:BubbleLayout, not served): a FrameLayout drawn as a rounded speech
// bubble with an arrow on one edge. The arrow position is measured along that edge from its start.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();

    private ArrowDirection arrowDirection = ArrowDirection.LEFT;
    private float arrowWidth;
    private float arrowHeight;
    private float arrowPosition;
    private float cornersRadius;
    private float strokeWidth;
    private int basePaddingLeft, basePaddingTop, basePaddingRight, basePaddingBottom;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes reach only FrameLayout, so the arrow size, position and direction, colors and
     * stroke set in layout XML are not read here. The library instead applies them from its styled
     * attributes. This stub uses the fixed dp defaults, a white fill and a gray stroke.
     */
    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        arrowWidth = 8 * density;
        arrowHeight = 8 * density;
        arrowPosition = 12 * density;
        cornersRadius = 6 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        basePaddingLeft = getPaddingLeft();
        basePaddingTop = getPaddingTop();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
        setWillNotDraw(false);
        applyArrowPadding();
    }

    public BubbleLayout setArrowDirection(ArrowDirection direction) {
        if (direction != null && direction != arrowDirection) {
            arrowDirection = direction;
            applyArrowPadding();
            invalidate();
        }
        return this;
    }

    public ArrowDirection getArrowDirection() { return arrowDirection; }

    public BubbleLayout setArrowPosition(float position) {
        arrowPosition = position;
        invalidate();
        return this;
    }

    public float getArrowPosition() { return arrowPosition; }

    public BubbleLayout setArrowWidth(float width) {
        arrowWidth = width;
        invalidate();
        return this;
    }

    public BubbleLayout setArrowHeight(float height) {
        arrowHeight = height;
        applyArrowPadding();
        invalidate();
        return this;
    }

    public BubbleLayout setCornersRadius(float radius) {
        cornersRadius = radius;
        invalidate();
        return this;
    }

    public BubbleLayout setBubbleColor(int color) {
        fillPaint.setColor(color);
        invalidate();
        return this;
    }

    public BubbleLayout setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
        return this;
    }

    public BubbleLayout setStrokeWidth(float width) {
        strokeWidth = width;
        strokePaint.setStrokeWidth(width);
        invalidate();
        return this;
    }

    /** Keeps the children off the edge that carries the arrow. */
    private void applyArrowPadding() {
        int extra = (int) Math.ceil(arrowHeight);
        super.setPadding(
                basePaddingLeft + (arrowDirection == ArrowDirection.LEFT ? extra : 0),
                basePaddingTop + (arrowDirection == ArrowDirection.TOP ? extra : 0),
                basePaddingRight + (arrowDirection == ArrowDirection.RIGHT ? extra : 0),
                basePaddingBottom + (arrowDirection == ArrowDirection.BOTTOM ? extra : 0));
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        basePaddingLeft = left;
        basePaddingTop = top;
        basePaddingRight = right;
        basePaddingBottom = bottom;
        applyArrowPadding();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float inset = strokeWidth / 2f;
        body.set(inset, inset, w - inset, h - inset);
        switch (arrowDirection) {
            case LEFT: body.left += arrowHeight; break;
            case RIGHT: body.right -= arrowHeight; break;
            case TOP: body.top += arrowHeight; break;
            default: body.bottom -= arrowHeight; break;
        }
        path.reset();
        path.addRoundRect(body, cornersRadius, cornersRadius, Path.Direction.CW);
        Path arrow = new Path();
        float half = arrowWidth / 2f;
        switch (arrowDirection) {
            case LEFT: {
                float c = clamp(arrowPosition + half, body.top + half, body.bottom - half);
                arrow.moveTo(body.left, c - half);
                arrow.lineTo(inset, c);
                arrow.lineTo(body.left, c + half);
                break;
            }
            case RIGHT: {
                float c = clamp(arrowPosition + half, body.top + half, body.bottom - half);
                arrow.moveTo(body.right, c - half);
                arrow.lineTo(w - inset, c);
                arrow.lineTo(body.right, c + half);
                break;
            }
            case TOP: {
                float c = clamp(arrowPosition + half, body.left + half, body.right - half);
                arrow.moveTo(c - half, body.top);
                arrow.lineTo(c, inset);
                arrow.lineTo(c + half, body.top);
                break;
            }
            default: {
                float c = clamp(arrowPosition + half, body.left + half, body.right - half);
                arrow.moveTo(c - half, body.bottom);
                arrow.lineTo(c, h - inset);
                arrow.lineTo(c + half, body.bottom);
                break;
            }
        }
        arrow.close();
        path.op(arrow, Path.Op.UNION);
        canvas.drawPath(path, fillPaint);
        if (strokeWidth > 0) canvas.drawPath(path, strokePaint);
        super.onDraw(canvas);
    }

    private static float clamp(float v, float min, float max) {
        if (max < min) return (min + max) / 2f;
        return Math.max(min, Math.min(max, v));
    }
}
