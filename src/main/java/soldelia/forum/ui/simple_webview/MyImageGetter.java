/*
 * Supplies images for HTML rendered into a TextView by returning an empty placeholder drawable at
 * once and filling it later from a Glide load. getDrawable picks the request for each image
 * source: an animated GIF request, a static bitmap request, or a "show images" link when loading
 * is turned off. The Glide targets then size the result with getImgWidthHeight, swap it into the
 * placeholder, and reset the TextView's text so the image spans are measured again. The view width
 * is fixed in the constructor and bounds every size that is computed later.
 */
package soldelia.forum.ui.simple_webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.R;
import soldelia.forum.ui.NonImageAttachmentDrawable;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ClipboardUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.TUtil;

/**
 * Html.ImageGetter，用 Glide 加載 HTML 內的圖片並顯示於 TextView
 */
public class MyImageGetter implements Html.ImageGetter {
    private static final String TAG = MyImageGetter.class.getSimpleName();
    /**
     * At 1.0 the screen width is used unchanged as the upper limit for viewWidth.
     */
    private final float SHRINK_FACTOR = 1.0f;
    private final int DEFAULT_SCREEN_WIDTH = 320;
    /**
     * Images this wide or narrower are scaled by screen density instead of being stretched to the
     * content width.
     */
    private final int THRESHOLD_IMG_WIDTH_ENLARGE = 200;
    /**
     * Width/height ratios below this, meaning very tall and thin images, also take the
     * density-scaling path.
     */
    private final float THRESHOLD_ASPECT_RATIO_ENLARGE = 0.1f;

    private Context context;
    /**
     * Maximum width in pixels for any image that is not too tall; the constructor always makes it
     * positive and no wider than the screen.
     */
    private int viewWidth = 0;
    private int limitedImgHeight = 1600;
    /**
     * When above zero, images that are capped by limitedImgHeight are widened to at least this
     * fraction of the content width.
     */
    private float scaleImgWidthFactorForLimitedImgHeight = 0f;
    /**
     * Not reassigned in this class, so the halving loop in getImgWidthHeight always works against
     * 1600.
     */
    private int limitedImgHeightForQCloudVideoCover = 1600;
    private TextView htmlTextView;
    private boolean isImageLoadingAllowed = true;

    public MyImageGetter(TextView htmlTextView, int viewWidth) {
        this(htmlTextView, viewWidth, true);
    }

    public MyImageGetter(TextView htmlTextView, int viewWidth, boolean isImageLoadingAllowed) {
        // The application context is kept so that pending Glide loads do not hold the view's
        // context.
        context = htmlTextView.getContext().getApplicationContext();
        this.htmlTextView = htmlTextView;
        this.viewWidth = viewWidth;
        int screenWidth = Math.round(getScreenWidth() * SHRINK_FACTOR);
        // A missing or oversized width falls back to the screen width; for example, 0 or 2000 on a
        // 1080px screen both become 1080.
        if(this.viewWidth <= 0 || viewWidth > screenWidth) {
            this.viewWidth = screenWidth;
        }
        this.isImageLoadingAllowed = isImageLoadingAllowed;
        limitedImgHeight = ConfigSettingManager.POSTS_IMAGE_MAX_HEIGHT;
        scaleImgWidthFactorForLimitedImgHeight = ConfigSettingManager.POSTS_IMAGE_MAX_HEIGHT_WIDTH_RATIO;
    }

    /**
     * Returns true for video and thumbnail sources, or for every source when the auto-load feature
     * flag is off. In getDrawable such sources still load even when image loading is disallowed.
     */
    private boolean isSourceImageShouldBeExcluded(String source) {
        return !Feature.ENABLE_AUTO_LOAD_IMAGES_SETTING
                || source.contains("youtube.com")
                || source.contains("ytimg.com")
                || source.indexOf("vod2.myqcloud.com") > 0  // Qcloud video thumbnail image
                || source.indexOf(".mp4") > 0
                || source.contains("forum-portal.example") && source.indexOf("/images/video_transcoding.png") > 0
                || source.indexOf("facebook.com") > 0 && (source.indexOf("video.php") > 0 || source.indexOf("videos") > 0);
    }

    /**
     * Only sources whose host is the video-cover host get a replacement bitmap from
     * AppUtil.createCoverImageForVideoUpload. Any parsing or drawing exception is logged and the
     * original bitmap is returned.
     */
    private Bitmap addOverlayIconIfNeeded(Bitmap bitmap, String sourceUrl) {
        try {
            if (null != sourceUrl) {
                Uri uri = Uri.parse(sourceUrl);
                if (null != uri) {
                    String host = uri.getHost();
                    if (!(null == host || !host.contains("vod2.myqcloud.com"))) {
                        TUtil.log(TAG, "addOverlayIconIfNeeded, from QCloud detected, sourceUrl: " + sourceUrl);
                        Bitmap newBitmap = AppUtil.createCoverImageForVideoUpload(context, bitmap);
                        return newBitmap;
                    }
                }
            }
        } catch (Exception e) {
            TUtil.printException(e);
        }
        return bitmap;
    }

    /**
     * Shows a tappable-looking text drawable a third of viewWidth wide, padded by 5px on each
     * axis, instead of loading the image. The source is stored so that it can be read back later
     * through getUrl.
     */
    private void createShowImageLinkDrawable(UrlDrawable urlDrawable, String source) {
        if (null == context || null == urlDrawable || null == source) {
            return;
        }
        int color = ContextCompat.getColor(context, R.color.text_show_images);
        NonImageAttachmentDrawable d = new NonImageAttachmentDrawable(
                context, context.getString(R.string.xd_setting_show_images_link), viewWidth / 3, color);
        Rect rect = new Rect(0, 0, d.getIntrinsicWidth() + 5, d.getIntrinsicHeight() + 5);
        d.setBounds(rect);
        urlDrawable.setDrawable(d);
        urlDrawable.setBounds(rect);
        urlDrawable.setUrl(source);
    }

    /**
     * Falls back to 320px when there is no context or when DeviceUtil throws an exception or an
     * Error.
     */
    private int getScreenWidth() {
        int screenWidth = DEFAULT_SCREEN_WIDTH;
        if(context != null) {
            try {
                screenWidth = DeviceUtil.getScreenWidthPx(context);
            } catch (Exception e) {
                TUtil.printException(e);
            } catch (Error e) {
                TUtil.printError(e);
            }
        }
        return screenWidth;
    }

    @Override
    public Drawable getDrawable(final String source) {
        String url = source;
        Uri uri = null == url ? null : Uri.parse(url);
        final UrlDrawable d = new UrlDrawable();

        if(AppUtil.isValidStr(url)) {
            if(AppUtil.isGifUrl(url)) {
                // 可能改為以 Bitmap 加載，故用原始型別
                RequestBuilder builder = null;
                CustomTarget target = null;
                // Emoticons are loaded even when image loading is disallowed, and a local copy is
                // preferred when the file exists.
                if(EmoticonManager.isEmoticon(context, url)) {
                    File fileEmoticon = EmoticonManager.getFileEmoticon(context, url);
                    if(null != fileEmoticon && fileEmoticon.exists()) {
                        builder = Glide.with(context)
                                .asGif()
                                .load(fileEmoticon);
                    } else {
                        builder = Glide.with(context)
                                .asGif()
                                .load(uri);
                    }
                } else if(!isImageLoadingAllowed){
                    createShowImageLinkDrawable(d, url);
                } else {
                    if (!ClipboardUtil.isUrl(url)) {
                        TUtil.logError(TAG, "getDrawable() gif INVALID url:>" + url);
                        return new BitmapDrawable();
                    }

                    builder = Glide.with(context)
                            .asGif()
                            .load(uri);
                }

                if(null != builder) {
                    // These sources are switched to a fresh bitmap request on the URI, which drops
                    // the GIF builder chosen above, so only a static frame is shown through
                    // BitmapTarget.
                    if(url.contains("cusonlo_emotion") || url.contains("dustykid")) {
                        builder = Glide.with(context)
                                .asBitmap()
                                .load(uri);
                        target = new BitmapTarget(d, url);
                    } else {
                        // Caching the source data and skipping transformations keeps GIF frames at
                        // their original size, because sizing is done later from the first frame.
                        builder.diskCacheStrategy(DiskCacheStrategy.DATA)
                                .dontTransform();  // 不做圖片變換
                        target = new GifTarget(d, url);
                    }
                }
                if(null != builder) {
                    // Glide's memory cache is bypassed for every request made here; disk caching
                    // is set separately on each path.
                    builder.skipMemoryCache(true);
                    builder.into(target);
                }
            }
            else {
                RequestBuilder<Bitmap> builder = null;
                CustomTarget<Bitmap> bitmapTarget = null;
                // The link drawable is shown only when loading is disallowed and the source is
                // neither an emoticon nor on the excluded list.
                if (!isImageLoadingAllowed
                        && !EmoticonManager.isEmoticon(context, url)
                        && !isSourceImageShouldBeExcluded(url)) {
                    createShowImageLinkDrawable(d, url);
                } else {
                    if (!ClipboardUtil.isUrl(url)) {
                        TUtil.logError(TAG, "getDrawable() normal INVALID url:>" + url);
                        return new BitmapDrawable();
                    }

                    GlideUrl glideUrl = null;
                    // Video-cover images are requested with a Referer header set to the API base
                    // URL.
                    if(url.contains("vod2.myqcloud.com")) {
                        LazyHeaders headers = new LazyHeaders.Builder()
                                .addHeader("Referer", AppUtil.getApiBaseUrl())
                                .build();
                        glideUrl = new GlideUrl(url, headers);
                    } else {
                        glideUrl = new GlideUrl(url);
                    }

                    builder = Glide.with(context)
                            .asBitmap()
                            .load(glideUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    bitmapTarget = new BitmapTarget(d, url);
                }

                if(null != builder) {
                    builder.skipMemoryCache(true);
                    builder.into(bitmapTarget);
                }
            }
        }
        return d;
    }

    /**
     * Computes the bounds for a loaded image. The first matching case wins: density scaling for
     * emoticons, thin images and narrow images; a height cap for tall images; doubling for small
     * GIFs; and otherwise fitting to the content width. A watermark result is halved at the end.
     * With no bitmap, the size is 600x600.
     */
    private ImgWidthHeight getImgWidthHeight(Bitmap bitmap, boolean isWatermark, String url) {
        if(null == bitmap) {
            int width = 600;
            int height = 600;
            return new ImgWidthHeight(width, height);
        }

        float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        int initialBitmapWidth, initialBitmapHeight;
        if(EmoticonManager.isEmoticon(context, url) || (aspectRatio < THRESHOLD_ASPECT_RATIO_ENLARGE)
                || bitmap.getWidth() <= THRESHOLD_IMG_WIDTH_ENLARGE
              ) {
            final float NORMALIZE_FACTOR = 0.9f;
            // Example: a 100x100 bitmap at density 3 scales by 2.7 and becomes 270x270.
            float scale = DeviceUtil.getDensity(context) * NORMALIZE_FACTOR;
            initialBitmapWidth = Math.round(bitmap.getWidth() * scale);
            initialBitmapHeight = Math.round(bitmap.getHeight() * scale);

            // If the scaled image exceeds viewWidth on either side, the longer side is fitted to
            // 90% of viewWidth. For example, 1200x600 with viewWidth 1080 gives a factor of 0.81
            // and a result of 972x486.
            if(initialBitmapWidth > viewWidth || initialBitmapHeight > viewWidth){
                float fv = (((float) viewWidth) * NORMALIZE_FACTOR) / ((float) Math.max(initialBitmapWidth, initialBitmapHeight));
                initialBitmapWidth = Math.round(((float) initialBitmapWidth) * fv);
                initialBitmapHeight = Math.round(((float) initialBitmapHeight) * fv);
            } else if(EmoticonManager.isEmoticon(context, url)) {
                // An emoticon that fits but is wider than 135px is forced to a 135x135 square.
                if(bitmap.getWidth() > 135) {
                    initialBitmapWidth = 135;
                    initialBitmapHeight = 135;
                }
            }
        } else if(bitmap.getHeight() >= this.limitedImgHeight){
            // 圖片太高了，壓縮比例以限制高度為基準
            initialBitmapWidth = Math.round(((float) this.limitedImgHeight) * bitmap.getWidth() / bitmap.getHeight());
            initialBitmapHeight = this.limitedImgHeight;
            int targetWidth = Math.round((viewWidth - DeviceUtil.getDimenResPx(context, R.dimen.post_cell_side_spacing) * 2.5f)
                    * scaleImgWidthFactorForLimitedImgHeight);
            // If the capped width is narrower than the target fraction of the content width, the
            // width is raised to that target and the height is recomputed from the original aspect
            // ratio. The result can then be taller than the limit.
            if(scaleImgWidthFactorForLimitedImgHeight > 0 && initialBitmapWidth < targetWidth) {
                initialBitmapWidth = targetWidth;
                initialBitmapHeight = Math.round(((float) initialBitmapWidth) * bitmap.getHeight() / bitmap.getWidth());
            }
            TUtil.logError(TAG, String.format("onLoadingComplete() sourceUrl[%s] This image is too tall! [original_h: %d][limited_h: %d][target_w: %d]", url, bitmap.getHeight(), this.limitedImgHeight, targetWidth));
        } else if(AppUtil.isGifUrl(url) && Math.round(bitmap.getWidth() * 2.0f) <= viewWidth){
            initialBitmapWidth = Math.round(bitmap.getWidth() * 2.0f);
            initialBitmapHeight = Math.round(bitmap.getHeight() * 2.0f);
        } else {
            // Example: with viewWidth 1080 and a 16px side spacing, the target is 1040; a 500x250
            // image becomes 1040x520.
            float targetWidth = viewWidth - DeviceUtil.getDimenResPx(context, R.dimen.post_cell_side_spacing) * 2.25f;
            initialBitmapWidth = Math.round(targetWidth);
            initialBitmapHeight = Math.round(((float) initialBitmapWidth * bitmap.getHeight()) / ((float) bitmap.getWidth()));

            if(url.contains("vod2.myqcloud.com")
                    && limitedImgHeightForQCloudVideoCover > 0
                    && initialBitmapHeight >= limitedImgHeightForQCloudVideoCover) {   // Limit Height on QCloud Video Cover
                // Halves both sides until the height is under the limit; for example, a height of
                // 3400 becomes 1700 and then 850.
                while(initialBitmapHeight >= limitedImgHeightForQCloudVideoCover) {
                    initialBitmapWidth = Math.round(initialBitmapWidth / 2.0f);
                    initialBitmapHeight = Math.round(initialBitmapHeight / 2.0f);
                }
                TUtil.logError(TAG, "onLoadingComplete() sourceUrl[" + url + "] This image is too tall! Will adjust to QCloud Limited Height[" + limitedImgHeightForQCloudVideoCover + "px]");
            }
        }

        if(isWatermark) {
            initialBitmapWidth = Math.round(initialBitmapWidth / 2.0f);
            initialBitmapHeight = Math.round(initialBitmapHeight / 2.0f);
        }

        return new ImgWidthHeight(initialBitmapWidth, initialBitmapHeight);
    }

    /**
     * Clears Glide's in-memory cache through the application context, with no view needed.
     * Exceptions are only logged.
     */
    public static void clearCache() {
        TUtil.log(TAG, "clearCache()");
        try {
            Glide.get(BaseApplication.getAppContext()).clearMemory();
            return;
        } catch (Exception e) {
            TUtil.printException(e);
        }
    }

    /**
     * UrlDrawable
     */
    public static class UrlDrawable extends BitmapDrawable {
        private Drawable drawable;
        private String url;

        @Override
        public void draw(Canvas canvas) {
            try {
                // Nothing is drawn until a target or the link builder has supplied a drawable.
                if (null == drawable) {
                    return;
                }
                // A bitmap that has already been recycled is skipped instead of drawn, because
                // drawing a recycled bitmap throws.
                if (drawable instanceof BitmapDrawable
                        && null != ((BitmapDrawable) drawable).getBitmap() && ((BitmapDrawable) drawable).getBitmap().isRecycled()) {
                    TUtil.logError(TAG, "trying to use a recycled bitmap, ignore this action.");
                    return;
                }
                drawable.draw(canvas);
            } catch (Exception e) {
                TUtil.printException(e);
            }
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public String getUrl() {
            return url;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /****
     * 加載圖片大小
     */
    public static class ImgWidthHeight {
        private int width;
        private int height;

        public ImgWidthHeight(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * The getters are static and take the instance; a null size throws NullPointerException.
         */
        public static int getHeight(ImgWidthHeight size) {
            return size.height;
        }

        public static int getWidth(ImgWidthHeight size) {
            return size.width;
        }
    }

    /***
     * 因为target要设置给Glide的， 创建一个自定义的target
     */
    public class BitmapTarget extends CustomTarget<Bitmap> {
        private final UrlDrawable urlDrawable;
        private String sourceUrl;

        public BitmapTarget(UrlDrawable drawable, String url) {
            urlDrawable = drawable;
            sourceUrl = url;
            urlDrawable.setUrl(url);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }

        /**
         * Only video-thumbnail hosts get a substitute; other failures leave the placeholder empty.
         */
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            try {
                if(null == sourceUrl) {
                    return;
                }
                Uri uri = Uri.parse(sourceUrl);
                if(null != uri) {
                    String host = uri.getHost();
                    if(null != host && (host.contains("youtube.com") || host.contains("ytimg.com"))) {
                        Bitmap bitmap = ImageUtil.getBitmapFromResources(MyImageGetter.this.context, R.drawable.empty_video, false);
                        Drawable drawable = new BitmapDrawable(MyImageGetter.this.context.getResources(), bitmap);
                        ImgWidthHeight size = getImgWidthHeight(bitmap, false, sourceUrl);
                        // Calculate the scaled dimensions
                        int screenWidth = DeviceUtil.getScreenWidthPx(MyImageGetter.this.context);
                        // The division is integer division before rounding, so the ratio is a
                        // whole number. For example, a 1080px screen and a computed width of 500
                        // give 2, and the rect becomes 1000 wide.
                        float widthRatio = Math.round(screenWidth / ImgWidthHeight.getWidth(size));
                        Rect rect = new Rect(0, 0, Math.round(ImgWidthHeight.getWidth(size) * widthRatio), Math.round(ImgWidthHeight.getHeight(size) * widthRatio));
                        drawable.setBounds(rect);
                        urlDrawable.setBounds(rect);
                        urlDrawable.setDrawable(drawable);

                        // redraw the image by invalidating the container
                        if(null != MyImageGetter.this.htmlTextView) {
                            CharSequence originalText = MyImageGetter.this.htmlTextView.getText();
                            MyImageGetter.this.htmlTextView.setText("");
                            MyImageGetter.this.htmlTextView.setText(originalText);
                        }

                        TUtil.logError(TAG, "BitmapTarget::onLoadFailed, show empty image here, url:>" + sourceUrl);
                    }
                }
            } catch (Exception e) {
                TUtil.printException(e);
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            Bitmap bitmap = resource;
            bitmap = addOverlayIconIfNeeded(bitmap, sourceUrl);
            Drawable drawable = new BitmapDrawable(MyImageGetter.this.context.getResources(), bitmap);
            boolean isWatermark = (null == sourceUrl ? false : sourceUrl.startsWith("watermark://"));
            ImgWidthHeight size = getImgWidthHeight(bitmap, isWatermark, sourceUrl);
            Rect rect = new Rect(0, 0, ImgWidthHeight.getWidth(size), ImgWidthHeight.getHeight(size));
            drawable.setBounds(rect);
            urlDrawable.setBounds(rect);
            urlDrawable.setDrawable(drawable);

            // redraw the image by invalidating the container
            if(null != MyImageGetter.this.htmlTextView) {
                CharSequence originalText = MyImageGetter.this.htmlTextView.getText();
                MyImageGetter.this.htmlTextView.setText("");
                MyImageGetter.this.htmlTextView.setText(originalText);
            }
        }
    }    // end Bitmap Target

    /**
     * For GIF
     */
    public class GifTarget extends CustomTarget<GifDrawable> {
        private final UrlDrawable urlDrawable;
        private String sourceUrl;
        private GifTarget(UrlDrawable drawable, String url) {
            urlDrawable = drawable;
            sourceUrl = url;
            urlDrawable.setUrl(url);
        }
        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }

        @Override
        public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
            GifDrawable drawable = resource;
            boolean isWatermark = (null == sourceUrl ? false : sourceUrl.startsWith("watermark://"));
            ImgWidthHeight size = getImgWidthHeight(drawable.getFirstFrame(), isWatermark, sourceUrl);
            Rect rect = new Rect(0, 0, ImgWidthHeight.getWidth(size), ImgWidthHeight.getHeight(size));
            drawable.setBounds(rect);
            // The TextView becomes the GIF's callback so that each frame invalidates the view and
            // the animation becomes visible.
            drawable.setCallback(htmlTextView);
            // The animation repeats 2 or 3 times depending on an AppUtil flag instead of looping
            // forever.
            if(AppUtil.isUwantsApp()) {
                drawable.setLoopCount(2);
            } else {
                drawable.setLoopCount(3);
            }
            drawable.start();
            urlDrawable.setBounds(rect);
            urlDrawable.setDrawable(drawable);

            // redraw the image by invalidating the container
            if(null != htmlTextView) {
                CharSequence originalText = htmlTextView.getText();
                htmlTextView.setText("");
                htmlTextView.setText(originalText);
            }

            // Only a SimpleWebView gets the extra startAnimation call after the text has been
            // reset.
            if(htmlTextView instanceof SimpleWebView) {
                ((SimpleWebView) htmlTextView).startAnimation();
            }
        }
    }    // End GifTarget
}
