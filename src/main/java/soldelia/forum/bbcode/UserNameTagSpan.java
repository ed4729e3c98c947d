/*
 * Draws a user mention as an "@" followed by a name, in two colors taken from resources, in place
 * of the spanned text. getSize reports the width of "@" plus the name, with horizontal padding on
 * both sides, and draw paints within that width. Both methods set the text size on the paint they
 * receive, so measuring and drawing use the same size.
 */
package soldelia.forum.bbcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import soldelia.forum.app.R;

public class UserNameTagSpan extends ReplacementSpan {
    private Context context;
    private String mText;
    private int mTextSize;
    private int mPaddingHorizontal;

    public UserNameTagSpan(Context context, int textSize, int paddingHorizontal, String text) {
        this.mTextSize = textSize;
        this.mPaddingHorizontal = paddingHorizontal;
        this.mText = text;
        this.context = context;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The paint is shared with the surrounding text, so the size is set again here rather than
        // relying on the value getSize left.
        paint.setTextSize(mTextSize);
        paint.setAntiAlias(true);
        RectF r = new RectF();
        r.left = (int) x;
        r.top = top;
        r.bottom = bottom;
        r.right = r.left + (int) paint.measureText("@" + mText) + (2 * mPaddingHorizontal);

        // Truncated to whole pixels; the name starts right after the padding plus this width, so
        // it follows the symbol with no gap.
        float spaceWidth = (int) paint.measureText("@");
        paint.setColor(context.getResources().getColor(R.color.userTagSymbol));
        canvas.drawText("@", x + mPaddingHorizontal, y, paint);
        paint.setColor(context.getResources().getColor(R.color.userTagName));
        canvas.drawText(mText, x + mPaddingHorizontal + spaceWidth, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt paintMetrics) {
        paint.setTextSize(mTextSize);
        int textWidth = (int) paint.measureText("@" + mText);
        // Example: padding 8 and a measured "@name" width of 40 give 8 * 2 + 40 = 56 pixels.
        return mPaddingHorizontal * 2 + textWidth; // add left and right padding to the text width
    }
}
