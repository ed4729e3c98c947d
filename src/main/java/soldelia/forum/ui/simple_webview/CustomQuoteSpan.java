/*
 * Draws a quote block behind a paragraph as a LeadingMarginSpan. It paints a full-width rectangle
 * in the margin color, overlays an inset rectangle in the quote background color, and indents the
 * text by STRIPE_WIDTH plus the gap. The Paint's style and color are saved before drawing and
 * restored after, so the shared Paint is unchanged for later text.
 */
package soldelia.forum.ui.simple_webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class CustomQuoteSpan implements LeadingMarginSpan
{
    private final int mGapWidth;
    /**
     * Static, so one value is shared by every instance. Each constructor sets it to 0 through
     * setStripeWidth, which leaves the leading margin equal to the gap, 10 px by default.
     */
    private static int STRIPE_WIDTH = 20;
    private int mMarginColor;
    private Context activity;

    public CustomQuoteSpan(Context activity) {
        this.activity = activity;
        mMarginColor = Color.DKGRAY;
        mGapWidth = 10;
        setStripeWidth(activity);
    }

    public CustomQuoteSpan(Context activity, int gap) {
        this.activity = activity;
        mMarginColor = Color.DKGRAY;
        mGapWidth = gap;
        setStripeWidth(activity);
    }

    public CustomQuoteSpan(Context activity, int color, int gap) {
        this.activity = activity;
        mMarginColor = color;
        mGapWidth = gap;
        setStripeWidth(activity);
    }

    public int getSpanTypeId() {
        return getSpanTypeIdInternal();
    }

    public int getSpanTypeIdInternal() {
        return 9;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Only the margin color is written; the gap is not part of the parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelInternal(dest, flags);
    }

    private void setStripeWidth(Context context) {
        STRIPE_WIDTH = 0;
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        dest.writeInt(mMarginColor);
    }

    public int getLeadingMargin(boolean first) {
        return STRIPE_WIDTH + mGapWidth;
    }

    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        Paint.Style style = p.getStyle();
        int oldcolor = p.getColor();

        p.setStyle(Paint.Style.FILL);
        p.setColor(getMarginColor());

        int screenWidth = 0;
        if (activity != null) {
            try {
                screenWidth = DeviceUtil.getScreenWidthPx(activity);
            } catch (Exception e) {
                TUtil.printException(e);
            } catch (Error e) {
                TUtil.printError(e);
            }
        }
        // Falls back to 800 px when there is no context, the lookup throws, or it returns zero or
        // less.
        if (screenWidth <= 0) {
            screenWidth = 800;
        }
        c.drawRect(x, top, screenWidth, bottom, p);

        if (activity != null && activity.getResources() != null) {
            p.setColor(activity.getResources().getColor(R.color.quoteBackground));
        } else {
            p.setColor(Color.argb(50, 204, 204, 204));
        }
        // The right edge is the screen width minus twice x, the stripe, and twice 5 dp. With x=0,
        // a stripe of 0, a 1080 px screen and 5 dp = 15 px, the inner rectangle ends at 1050.
        c.drawRect(x + STRIPE_WIDTH, top, screenWidth - (x * 2) - STRIPE_WIDTH - (TUtil.convertDipToPx(activity, 5.0f) * 2), bottom, p);

        p.setStyle(style);
        p.setColor(oldcolor);
    }

    public int getMarginColor(){
        return this.mMarginColor;
    }

}
