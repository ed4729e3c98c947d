/*
 * Drawable that renders a single line of underlined, fake-bold text in place of an image for a
 * non-image attachment. Its intrinsic width and height come from the measured bounds of that text
 * at the size fixed in the constructor. draw() writes the text at the left edge, near the top.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import unnamed.TextHelpers;

public class NonImageAttachmentDrawable extends Drawable {

    private final Paint paint;
    private final String mText;
    private float mDefaultTextSize;
    private int mMaxPicWidth;
    private Context mContext;

    public NonImageAttachmentDrawable(Context context, String text, int maxPicWidth) {
        // Defaults the text color to dark gray.
        this(context, text, maxPicWidth, Color.DKGRAY);
    }

    public NonImageAttachmentDrawable(Context context, String text, int maxPicWidth, int color) {
        this.mContext = context;
        this.mText = text;
        this.mMaxPicWidth = maxPicWidth;
        // 18 is treated as a scaled size: pixelsToSp multiplies it by scaledDensity, so with
        // scaledDensity 2.0 the text size is 36 px.
        this.mDefaultTextSize = pixelsToSp(context, 18);

        // text paint settings
        paint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG);
        paint.setTextSize(mDefaultTextSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(color);
        paint.setFakeBoldText(true);
    }

    private float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        float returnValue = px * scaledDensity;
        TextHelpers.builderOf(">>> pixelsToSp px: ", px, ", scaledDensity: ", scaledDensity, ", return: ")
                .append(returnValue);
        return returnValue;
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws at x 0 with the baseline 5 px less than the text size from the top, regardless of
        // getBounds(); with a 36 px size the baseline sits at y 31.
        canvas.drawText(mText, 0, mDefaultTextSize - 5, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the glyphs are painted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        Rect bounds = new Rect();
        // getTextBounds gives the tight box around the glyphs, so the height depends on the
        // characters, and text without descenders measures shorter.
        paint.getTextBounds(mText, 0, mText.length(), bounds);
        return bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        float width;
        Rect bounds = new Rect();
        paint.getTextBounds(mText, 0, mText.length(), bounds);
        width = bounds.width();
        return (int) width;
    }
}
