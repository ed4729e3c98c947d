/*
 * Clickable text span that paints its text in a fixed color, with underlining switched on or off.
 * On click it hands its stored URL to the listener registered through setOnLinkClickListsner.
 */
package soldelia.forum.bbcode;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

@SuppressLint("ParcelCreator")
public class NoUnderLineCustomColor_URLSpan extends ClickableSpan {

    String url;
    int color;
    boolean underline;

    public NoUnderLineCustomColor_URLSpan(String url, int color, boolean underline) {
        this.url = url;
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void onClick(View view) {
        // Click handling is left entirely to the listener; the span forwards only its URL string.
        mOnLinkClickListsner.clicked(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base styling runs first, and the underline flag and color are applied after it, so
        // these two settings override the ClickableSpan defaults.
        super.updateDrawState(ds);
        ds.setUnderlineText(underline);
        ds.setColor(color);
    }

    public interface OnLinkClickListsner {
        public void clicked(String url);
    }

    public OnLinkClickListsner mOnLinkClickListsner;

    public void setOnLinkClickListsner(OnLinkClickListsner listsner) {
        mOnLinkClickListsner = listsner;
    }
}
