/*
 * Shows a 16:9 cover image, with a play icon on top, for one content id and type inside a
 * TextView; getClickableSpan opens the player activity for the same content. The constructor sizes
 * a blank placeholder to the text column width. getDrawable always returns the same UrlDrawable
 * wrapper and swaps in a cover from the YahooContentManager cache, or from a fetched URL loaded
 * with Glide, then redraws the TextView.
 */
package soldelia.forum.ui.simple_webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;

import soldelia.forum.app.R;
import soldelia.forum.app.YahooContentPlayerActivity;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.ImageUtil;

public class YahooContentSpan extends DynamicDrawableSpan {
    private String contentId;

    private String contentType;

    private Context context;

    private UrlDrawable urldrawable;

    private TextView textView;

    private Rect bounds;

    /**
     * Leaves contentId, contentType, bounds and urldrawable unset, so click handling returns early
     * and no cover is built.
     */
    public YahooContentSpan(Context context) {
        this.context = context;
    }

    public YahooContentSpan(Context context, String contentId, String contentType, TextView textView) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.context = context;
        this.textView = textView;

        int drawableWidth;
        // Portrait uses the screen width minus side spacing on both sides; landscape also
        // subtracts the navigation container width.
        if (DeviceUtil.isPortraitMode(this.context)) {
            drawableWidth = DeviceUtil.getScreenWidthPx(this.context) -
                    DeviceUtil.getDimenResPx(this.context, R.dimen.post_cell_side_spacing) * 2;
        } else {
            drawableWidth = DeviceUtil.getScreenWidthPx(this.context) -
                    DeviceUtil.getDimenResPx(this.context, R.dimen.post_cell_side_spacing) * 2 -
                    DeviceUtil.getDimenResPx(this.context, R.dimen.navi_container_width);
        }
        // 16:9 height; for example, 1080 - 2 * 48 = 984 gives 984 / 16 * 9 = 553.5, which rounds
        // to 554.
        int drawableHeight = Math.round(drawableWidth / 16f * 9);
        bounds = new Rect(0, 0, drawableWidth, drawableHeight);

        urldrawable = new UrlDrawable();
        // A blank placeholder, so the span takes up its full size in the text before any cover
        // arrives.
        Bitmap bitmap = Bitmap.createBitmap(bounds.right, bounds.bottom, Bitmap.Config.ARGB_4444);
        urldrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        urldrawable.drawable = drawable;
    }

    /**
     * Set once the URL fetch answers, even with no URL, after which getDrawable stops asking the
     * manager. A cache hit leaves it false, so later calls check the cache again.
     */
    private boolean coverLoaded = false;

    @Override
    public Drawable getDrawable() {
        if (coverLoaded) {
            return urldrawable;
        }

        // A cached cover is applied at once; otherwise, the URL is fetched and the image loads
        // asynchronously.
        Bitmap bitmapCache = YahooContentManager.getInstance(context).getVideoCoverCache(contentId, contentType);
        if (bitmapCache != null) {
            applyCoverBitmap(bitmapCache);
        } else {
            YahooContentManager.getInstance(context).fetchVideoImgUrl(contentId, contentType, new YahooContentManager.OnVideoImgUrlListener() {
                @Override
                public void onFetch(String imgUrl) {
                    // Set before the image download finishes, so calls made in the meantime return
                    // the placeholder wrapper without fetching again.
                    coverLoaded = true;
                    if (TextUtils.isEmpty(imgUrl)) {
                        return;
                    }
                    Glide.with(context)
                            .asBitmap()
                            .load(imgUrl)
                            .into(new SimpleTarget() {
                                @Override
                                public void onResourceReady(Object resource, Transition glideAnimation) {
                                    Bitmap bitmap = (Bitmap) resource;
                                    applyCoverBitmap(bitmap);
                                    // Stores the downloaded bitmap so other spans for the same id
                                    // and type skip the fetch.
                                    YahooContentManager.getInstance(context).saveVideoCoverCache(contentId, contentType, bitmap);
                                }
                            });
                }
            });
        }
        // Returns right away; the wrapper's contents change later, when the cover arrives.
        return urldrawable;
    }

    private void applyCoverBitmap(Bitmap coverBitmap) {
        if (coverBitmap == null || urldrawable == null) {
            return;
        }

        // Wide or square covers are limited to the bounds width, and tall ones to the bounds
        // height, keeping the aspect ratio; smaller images are not enlarged. For example, a
        // 1280x720 cover with a width limit of 984 becomes 984x554.
        if (coverBitmap.getWidth() >= coverBitmap.getHeight()) {
            int maxWidth = bounds.right;
            if (coverBitmap.getWidth() > maxWidth) {
                int destWidth = maxWidth;
                int destHeight = Math.round((float) destWidth / coverBitmap.getWidth() * coverBitmap.getHeight());
                coverBitmap = Bitmap.createScaledBitmap(coverBitmap, destWidth, destHeight, true);
            }
        } else {
            int maxHeight = bounds.bottom;
            if (coverBitmap.getHeight() > maxHeight) {
                int destHeight = maxHeight;
                int destWidth = Math.round((float) destHeight / coverBitmap.getHeight() * coverBitmap.getWidth());
                coverBitmap = Bitmap.createScaledBitmap(coverBitmap, destWidth, destHeight, true);
            }
        }

        // Stamps the play placeholder icon over the center of the cover.
        Bitmap playBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder_video);
        coverBitmap = ImageUtil.overlayBitmapToCenter(coverBitmap, playBitmap);

        urldrawable.setBounds(0, 0, coverBitmap.getWidth(), coverBitmap.getHeight());
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), coverBitmap);
        drawable.setBounds(0, 0, coverBitmap.getWidth(), coverBitmap.getHeight());
        urldrawable.drawable = drawable;

        // Only triggers a redraw so the new inner drawable is painted.
        if (textView != null) {
            textView.invalidate();
        }
    }

    /**
     * A wrapper whose identity stays fixed while its inner drawable is replaced, so the span can
     * keep returning one object.
     */
    class UrlDrawable extends BitmapDrawable {
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // draws whichever drawable is currently set, so it can be swapped at runtime
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Opens the player with content_id and content_type extras; it does nothing when either value
     * is empty.
     */
    public ClickableSpan getClickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(contentType)) {
                    return;
                }

                Intent intent = new Intent(context, YahooContentPlayerActivity.class);
                intent.putExtra("content_id", contentId);
                intent.putExtra("content_type", contentType);
                context.startActivity(intent);
            }
        };
    }
}
