/*
 * Span that draws the bundled news_comment bitmap at 85% of its intrinsic size. It decodes a fresh
 * bitmap from resources on each getDrawable call. TAG is a public marker string.
 */
package soldelia.forum.bbcode;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import soldelia.forum.app.R;

public class UserCommentTagSpan extends DynamicDrawableSpan {

    public static final String TAG = "::USER_COMMENT_TAG::";

    private Context mContext;

    public UserCommentTagSpan(Context context, int width, int verticalAlignment) {
        super(verticalAlignment);
        mContext = context;
    }

    @Override
    public Drawable getDrawable() {
        Drawable toDraw = new BitmapDrawable(
                            mContext.getResources(),
                             BitmapFactory.decodeResource(
                                     mContext.getResources(),
                                     R.drawable.news_comment));
          // Both sides are rounded: a 40x30 image is drawn at 34x26, because 25.5 rounds up.
          toDraw.setBounds(0, 0, Math.round(toDraw.getIntrinsicWidth() * 0.85f),
                                  Math.round(toDraw.getIntrinsicHeight() * 0.85f));
        return toDraw;
    }
}
