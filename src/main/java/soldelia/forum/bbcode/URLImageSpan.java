/*
 * Inline image span for editor text that loads a remote picture and fits it to a width limit.
 * getDrawable creates an empty placeholder and starts a Glide load that carries a Referer header.
 * A loaded bitmap goes to processLoadedImage; a failure or null bitmap sends the empty_image
 * resource through the same path. processLoadedImage scales by maxPicWidth/320, multiplied by
 * forceScaleFactor when that is positive. It then caps the width, shrinks tiny bitmaps, fills the
 * placeholder and schedules one debounced text reset so the span is measured again.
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
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.litesuits.android.log.Log;

import soldelia.forum.app.R;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;

public class URLImageSpan extends DynamicDrawableSpan {

    private Context mContext;
    private TEditorImage imageInfo;
    private int mMaxPicWidth;
    private TextView mTv;
    private UrlDrawable urlDrawable;
    /**
     * Zero or negative means no forced scale; a positive value multiplies both the scale and the
     * width cap.
     */
    private float forceScaleFactor;

    private final int MIN_CONTENT_BM_SIZE = 30;
    private final float SHRINK_FACTOR = 0.75f;
    private final int DEFAULT_SCREEN_WIDTH = 320;

    public URLImageSpan(
            Context context, TEditorImage imageInfo, int maxPicWidth,
            TextView tv, float forceScaleFactor) {
        super();
        mContext = context;
        this.imageInfo = imageInfo;
        mMaxPicWidth = maxPicWidth;
        mTv = tv;
        this.forceScaleFactor = forceScaleFactor;
        TUtil.log("URLImageSpan",
                "init [mMaxPicWidth: " + mMaxPicWidth + ", forceScaleFactor: " + forceScaleFactor + "]");
    }

    public static TextView getTv(URLImageSpan urlImageSpan) {
        return urlImageSpan.mTv;
    }

    private float getScreenScale() {
        // With maxPicWidth 640 and no forced factor, the scale is 640/320 = 2; with
        // forceScaleFactor 0.5 it is 640*0.5/320 = 1.
        return (forceScaleFactor > 0) ?
                (mMaxPicWidth * forceScaleFactor) / DEFAULT_SCREEN_WIDTH :
                mMaxPicWidth * 1f / DEFAULT_SCREEN_WIDTH;
    }

    public TEditorImage getImageInfo() {
        return imageInfo;
    }

    private void loadImageByGlide(final String source) {
        if (mContext == null) {
            return;
        }

        TUtil.log("URLImageSpan", "loadImageByGlide getDrawable source: " + source);

        // Every request carries the API base URL as its Referer header. The load uses
        // DiskCacheStrategy.ALL, which keeps both the source data and the decoded result on disk.
        GlideUrl glideUrl = new GlideUrl(source,
                new LazyHeaders.Builder()
                        .addHeader("Referer", AppUtil.getApiBaseUrl())
                        .build());

        // The span's context ties the load to the lifecycle of the screen that shows it.
        Glide.with(mContext)
                .asBitmap()
                .load(glideUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        CommonHelpers.logErrorConcat3("onLoadFailed fail to load the empty image [", source, "]", "URLImageSpan");
                        // On failure the empty image is processed instead, so the span still gets
                        // a size rather than staying at zero bounds.
                        applyEmptyImage(URLImageSpan.this);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                        if (bitmap == null) {
                            applyEmptyImage(URLImageSpan.this);
                            return;
                        }

                        applyLoadedBitmap(URLImageSpan.this, bitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * 處理載入後的實際 Bitmap，計算顯示尺寸並更新 span
     */
    private void processLoadedImage(Bitmap bitmap) {
        // Returns without changing anything when the view, the bitmap or the placeholder is
        // missing.
        if (mTv == null || bitmap == null || urlDrawable == null) {
            return;
        }

        float scale = getScreenScale();

        int targetW = Math.round(bitmap.getWidth() * scale);
        int targetH = Math.round(bitmap.getHeight() * scale);

        TUtil.printMessage("URLImageSpan",
                String.format("processLoadedImage(): bitmap w=%d, h=%d, scale=%s, forceScaleFactor=%s",
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        scale,
                        forceScaleFactor));

        // The cap uses the same factor: maxPicWidth 640 with factor 0.5 gives 320, and without a
        // factor it stays 640.
        int maxWidth = (forceScaleFactor > 0)
                ? Math.round(mMaxPicWidth * forceScaleFactor)
                : mMaxPicWidth;

        // With maxPicWidth 640 and no factor, a 400x300 bitmap scales to 800x600. Since 800
        // exceeds 640, scaleForOver is 0.8, which gives 640x480.
        if (targetW > maxWidth) {
            float scaleForOver = (maxWidth * 1.0f) / targetW;
            TUtil.printMessage("URLImageSpan",
                    String.format("processLoadedImage(): scale down=%s (%d - %d)",
                            scaleForOver, targetW, maxWidth));
            targetW = Math.round(targetW * scaleForOver);
            targetH = Math.round(targetH * scaleForOver);
        }

        TUtil.printMessage("URLImageSpan",
                String.format("processLoadedImage(): scaled bitmap w=%d, h=%d, targetPicWdith=%d",
                        targetW,
                        targetH,
                        maxWidth));

        // The test checks the raw bitmap, not the scaled size. A 20x40 bitmap at scale 2 targets
        // 40x80; because 20 is not above 30, it shrinks by 0.75 to 30x60.
        if (bitmap.getHeight() > MIN_CONTENT_BM_SIZE && bitmap.getWidth() > MIN_CONTENT_BM_SIZE) {
            // Use the same size if the contents have satisfied length.
        } else {
            targetW = Math.round(targetW * SHRINK_FACTOR);
            targetH = Math.round(targetH * SHRINK_FACTOR);
        }

        if (urlDrawable != null) {
            urlDrawable.setBounds(0, 0, targetW, targetH);

            // The outer placeholder and the inner drawable get identical target bounds. The bitmap
            // goes through ImageUtil.getSquareBitmap_Bound before it is wrapped.
            Drawable toDraw = new BitmapDrawable(mContext.getResources(), ImageUtil.getSquareBitmap_Bound(bitmap));
            toDraw.setBounds(0, 0, targetW, targetH);
            urlDrawable.drawable = toDraw;

            // 取消尚未執行的刷新，重新排程
            if (mNotifyUpdateAction != null) {
                // A second call within 500 ms cancels the pending reset and reposts it, so quick
                // successive loads lead to a single reset. The Runnable is created once and then
                // reused.
                mTv.removeCallbacks(mNotifyUpdateAction);
            } else {
                mNotifyUpdateAction = new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the text and setting the view's own Editable back rebuilds the
                        // layout with the new span bounds. The cast requires the view to be an
                        // EditText.
                        Editable b = ((EditText) getTv(URLImageSpan.this)).getEditableText();
                        getTv(URLImageSpan.this).setText("");
                        getTv(URLImageSpan.this).setText(b);
                    }
                };
            }

            // Re-set the text after a delay so the span is redrawn.
            mTv.postDelayed(mNotifyUpdateAction, 500);
        }
    }

    /**
     * Kept across calls so a pending reset can be found and removed before it is posted again.
     */
    private Runnable mNotifyUpdateAction = null;

    private void showEmptyImage() {

        if (mContext == null) {
            return;
        }
        Bitmap emptyImg = ImageUtil.drawableToBitmap(
                ContextCompat.getDrawable(mContext, R.drawable.empty_image));

        processLoadedImage(emptyImg);
    }

    public static void applyLoadedBitmap(URLImageSpan urlImageSpan, Bitmap bitmap) {
        urlImageSpan.processLoadedImage(bitmap);
    }

    public static void applyEmptyImage(URLImageSpan urlImageSpan) {
        urlImageSpan.showEmptyImage();
    }

    @Override
    public Drawable getDrawable() {
        String source = imageInfo.getUrl();
        Log.d("URLImageSpan", "getDrawable()::source = " + source);

        // Each call makes a new placeholder and starts a new load. processLoadedImage fills
        // whichever placeholder the field holds when the bitmap arrives.
        urlDrawable = new UrlDrawable();

        // [EDITOR] load image

        loadImageByGlide(source);

        return urlDrawable;
    }

    public class UrlDrawable extends BitmapDrawable {

        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Used as forceScaleFactor with maxPicWidth 640, 0.3 gives a scale of 0.6 and a cap of 192,
     * while 0.7 gives 1.4 and 448.
     */
    public static final float getImageWidthForceScaleFactor(boolean isCompact) {
        float imgSizeScale;

        if (isCompact) {
            imgSizeScale = 0.3f;
        } else {
            imgSizeScale = 0.7f;
        }
        return imgSizeScale;
    }
}
