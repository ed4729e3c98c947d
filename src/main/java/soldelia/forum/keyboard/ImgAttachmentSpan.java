/*
 * Supplies the image drawable for an attachment span. It loads the attachment's image from its
 * local path, bounded in size and orientation-corrected, keeps the result in a cache shared by all
 * spans, and scales it to the span's maximum width on each call.
 */
package soldelia.forum.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

import java.io.File;

import soldelia.forum.bbcode.BaseAttachmentSpan;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.ImageUtil;

public class ImgAttachmentSpan extends BaseAttachmentSpan {
    private int                             mMaxPicWidth;
    private Context mContext;

    /**
     * Holds up to 20 bitmaps keyed by image path, each entry counting as one. A bitmap is recycled
     * whenever its entry leaves the cache, including on evictAll.
     */
    private static LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(20) {
        @Override
        public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            if ( oldValue != null ) {
                try {
                    oldValue.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        }
    };

    public ImgAttachmentSpan ( Context ctx , TAttachment att , int maxPicWidth , int maxAttIndex ) {
        super(maxAttIndex, att);
        this.mAttachment = att;
        this.mContext = ctx;
        this.mMaxPicWidth = maxPicWidth;
    }

    public static void clearImageCache() {
        imageCache.evictAll();
    }

    @Override
    public TAttachment getAttachment(){
        return this.mAttachment;
    }

    @Override
    public Drawable getCustomDrawable () {
        Drawable drawable = null;
        String path = this.mAttachment.getImagePath();
        Bitmap decoded = path == null ? null : imageCache.get(path);

        if ( decoded == null ) {
            // The decode bound is half the larger screen side: on a 1080x1920 screen it is 960.
            int size = Math.round(Math.max(DeviceUtil.getScreenHeightPx(this.mContext),DeviceUtil.getScreenWidthPx(this.mContext))/2.0f);
            Bitmap original = path == null ? null : ImageUtil.boundBitmap ( path, size);

            // On failure a transparent drawable is returned and nothing is cached, so the next
            // call tries again.
            if ( path == null || !new File(path).exists() || original == null ) {
                return new ColorDrawable(Color.TRANSPARENT);
            }
            decoded = ImageUtil.imageOrientationFix(this.mContext, path, original);
            imageCache.put(path, decoded);
        }

        // The cached bitmap is shared by all spans, while scaling uses this span's mMaxPicWidth on
        // every call.
        drawable = AppUtil.scaleDrawableForDisplay(this.mContext,decoded,this.mMaxPicWidth);

        return drawable;
    }
}
