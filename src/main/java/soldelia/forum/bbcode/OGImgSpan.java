/*
 * Image span that shows a remote picture inside an editable text view. getDrawable returns an
 * empty placeholder at once and starts a Glide bitmap load. When the bitmap arrives, the callback
 * scales it for display, stores it inside the placeholder and copies its bounds. It then sets the
 * view's own editable text back onto it, so the span is measured again at the new size. The static
 * accessors let the anonymous Glide target read the span's fields.
 */
package soldelia.forum.bbcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.style.DynamicDrawableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.litesuits.android.log.Log;

import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class OGImgSpan extends DynamicDrawableSpan {

    private String imgUrl;
    private Context mContext;
    private int mMaxPicWidth;
    private TextView mTv;
    private UrlDrawable urlDrawable;
    private boolean isClickable = true;

    private final int MIN_CONTENT_BM_SIZE = 30;
    private final float SHRINK_FACTOR = 0.75f;
    private final int DEFAULT_SCREEN_WIDTH = 320;

    public OGImgSpan(
            Context context, String imgUrl, int maxPicWidth,
            int verticalAlignment, TextView tv) {
        super(verticalAlignment);
        this.imgUrl = imgUrl;
        mContext = context;
        mMaxPicWidth = maxPicWidth;
        mTv = tv;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public Drawable getDrawable() {
        String source = imgUrl;
        Log.d("OGImgSpan", "getDrawable()::source = " + source);

        // The smaller screen dimension is computed but not used.
        int screenHeight = DeviceUtil.getScreenHeightPx(mContext);
        int screenWidth = DeviceUtil.getScreenWidthPx(mContext);
        Math.min(screenHeight, screenWidth);

        // A new placeholder is made on each call. The callback reads the field through
        // getUrlDrawable only when it runs, so a late load fills whichever placeholder is current
        // at that moment.
        urlDrawable = new UrlDrawable();

        // [EDITOR] load image
        if (mContext != null) {
            // With a null context no load starts, and the returned placeholder keeps its default
            // zero-size bounds and draws nothing.
            Glide.with(mContext).asBitmap().load(TUtil.Null2Str(source))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                            if (bitmap == null) {
                                return;
                            }
                            TUtil.printMessage(String.format("onLoadingComplete(): bitmap w=%d, h=%d", bitmap.getWidth(), bitmap.getHeight()));

                            Drawable toDraw = AppUtil.scaleDrawableForDisplay(getContext(OGImgSpan.this), bitmap, getMaxPicWidth(OGImgSpan.this));
                            getUrlDrawable(OGImgSpan.this).drawable = toDraw;
                            // The placeholder takes the scaled drawable's bounds, and this is the
                            // size the span reports once the text is laid out again.
                            getUrlDrawable(OGImgSpan.this).setBounds(toDraw.getBounds());

                            // Setting the same Editable back makes the view lay out its spans
                            // again. The cast requires the target view to be an EditText.
                            Editable b = ((EditText) getTv(OGImgSpan.this)).getEditableText();
                            getTv(OGImgSpan.this).setText(b);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }

        return urlDrawable;
    }

    public static Context getContext(OGImgSpan ogImgSpan) {
        return ogImgSpan.mContext;
    }

    public static int getMaxPicWidth(OGImgSpan ogImgSpan) {
        return ogImgSpan.mMaxPicWidth;
    }

    public static TextView getTv(OGImgSpan ogImgSpan) {
        return ogImgSpan.mTv;
    }

    public static UrlDrawable getUrlDrawable(OGImgSpan ogImgSpan) {
        return ogImgSpan.urlDrawable;
    }

    /**
     * Placeholder whose draw paints only the wrapped drawable, and only once the load has set it;
     * its own bitmap is not drawn.
     */
    public class UrlDrawable extends BitmapDrawable {

        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
