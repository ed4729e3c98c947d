/*
 * Draws a span of text as a pill: a rounded rectangle in one color with the text in another, inset
 * 25 px on each side. getSize reserves the text width plus the same 50 px, so the drawn pill and
 * the space the layout gives it match.
 */
package soldelia.forum.ui.simple_webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import soldelia.forum.util.DeviceUtil;

public class TagSpan extends ReplacementSpan {
    private Context context;
    private RectF bounds;
    private int backgroundColor;
    private int textColor;

    public TagSpan(Context context, int backgroundColor, int textColor) {
        this.context = context;
        bounds = new RectF();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The vertical margin shrinks the pill to within the line height, and the 3dp value is the
        // corner radius.
        int margin = DeviceUtil.dp2px(context, 4);
        int padding = DeviceUtil.dp2px(context, 3);
        // Raw pixels, not dp; it must stay equal to the 25 in getSize or the pill will overflow or
        // underfill its reserved width.
        int horizontalPadding = 25;

        // Grow dimension to add padding:
        bounds.set(x, top + margin, x + paint.measureText(text, start, end) + (2 * horizontalPadding), bottom - margin);

        paint.setColor(backgroundColor);
        canvas.drawRoundRect(bounds, padding, padding, paint);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.DEFAULT);
        // Ascent is negative, so the baseline sits above bounds.bottom; for example, descent 8 and
        // ascent -30 give bounds.bottom - 11.
        canvas.drawText(text, start, end, Math.round(x + horizontalPadding),
                bounds.bottom + (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Leaves fm untouched, so line height comes from the paint rather than from the pill.
        return Math.round(paint.measureText(text, start, end) + (2 * 25));
    }
}
