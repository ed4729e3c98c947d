/*
 * Supplies drawables for images in HTML shown in a TextView. getDrawable returns an empty
 * placeholder at once and starts an asynchronous Glide load, as an animated GifDrawable for GIF
 * URLs and as a Bitmap otherwise. When a load finishes, BitmapTarget or GifTarget sizes the image
 * to a square derived from the TextView's current height and puts it inside that placeholder. It
 * then resets the text so the view lays out again with the new bounds. The getter's context and
 * TextView are shared by every request it starts.
 */
package soldelia.forum.ui.simple_webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import soldelia.forum.util.AppUtil;

public class QuickReplyImageGetter implements Html.ImageGetter {

    private final TextView htmlTextView;
    private final Context context;

    /**
     * Public access to the square edge length that both targets apply, so callers can size content
     * to match loaded images.
     */
    public static int getImageHeight(final TextView textView) {
        return getFitHeight(textView);
    }

    public QuickReplyImageGetter(TextView htmlTextView) {
        // The application context is handed to Glide, so loads follow the application lifecycle
        // rather than that of the view's activity.
        this.context = htmlTextView.getContext().getApplicationContext();
        this.htmlTextView = htmlTextView;
        htmlTextView.measure(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public Drawable getDrawable(String source)
    {
        final String url = source;
        // A null source yields an empty placeholder and starts no load.
        if (url == null) return new MyImageGetter.UrlDrawable();
        Uri uri = Uri.parse(url);
        RequestBuilder requestBuilder;
        CustomTarget target;
        final MyImageGetter.UrlDrawable urlDrawable = new MyImageGetter.UrlDrawable();
        // GIF URLs load as GifDrawable. For emoticon URLs, an existing local emoticon file is
        // loaded instead of the network URI; otherwise the URI is used.
        if(AppUtil.isGifUrl(url)) {
            if(EmoticonManager.isEmoticon(context, url)) {
                File fileEmoticon = EmoticonManager.getFileEmoticon(context, url);
                if (fileEmoticon != null && fileEmoticon.exists()) {
                    requestBuilder = Glide.with(context)
                            .asGif()
                            .load(fileEmoticon);
                    target = new GifTarget(urlDrawable, url, htmlTextView);
                } else {
                    requestBuilder = Glide.with(context)
                            .asGif()
                            .load(uri);
                    target = new GifTarget(urlDrawable, url, htmlTextView);
                }
            } else {
                requestBuilder = Glide.with(context)
                        .asGif()
                        .load(uri);
                target = new GifTarget(urlDrawable, url, htmlTextView);
            }
        } else {
            GlideUrl glideUrl;
            // URLs containing this host are requested with a Referer header set to the app's API
            // base URL; other URLs get no extra headers.
            if(url.contains("vod2.myqcloud.com")) {
                glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                        .addHeader("Referer", AppUtil.getApiBaseUrl())
                        .build());
            } else {
                glideUrl = new GlideUrl(url);
            }
            requestBuilder = Glide.with(context)
                    .asBitmap()
                    .load(glideUrl);
            target = new BitmapTarget(urlDrawable, url, htmlTextView);
        }

        // Decoded resources are cached on disk while the memory cache is skipped, so repeated
        // loads come from disk or network, never from memory.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        requestBuilder.skipMemoryCache(true);
        requestBuilder.into(target);
        // Returned before the load completes; it shows nothing until a target fills it.
        return urlDrawable;
    }

    /**
     * Half the TextView height when that exceeds 50, else two thirds of it. For example, height
     * 300 gives 150, and height 90 gives 45, which is not above 50, so round(90 / 1.5) = 60.
     * Height 0 gives 0.
     */
    private static int getFitHeight(final TextView textView) {
        final int tvHeight = textView.getHeight();
        if(tvHeight / 2 > 50) {
            return tvHeight / 2;
        } else {
            return Math.round(tvHeight / 1.5f);
        }
    }

    /**
     * Glide target that wraps a loaded Bitmap in a BitmapDrawable and swaps it into the
     * placeholder created by getDrawable.
     */
    public static class BitmapTarget extends CustomTarget<Bitmap> {

        private final TextView textView;
        private final MyImageGetter.UrlDrawable urlDrawable;

        public BitmapTarget(MyImageGetter.UrlDrawable urlDrawable, final String url, final TextView textView) {
            this.urlDrawable = urlDrawable;
            // The URL is recorded on the placeholder when the target is built, before any result
            // arrives.
            this.urlDrawable.setUrl(url);
            this.textView = textView;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            final Drawable drawable = new BitmapDrawable(textView.getContext().getResources(), resource);
            final int fitHeight = getImageHeight(textView);
            // Width is set equal to the fit height, so the image is drawn as a square whatever its
            // own aspect ratio.
            final Rect rect = new Rect(0, 0, fitHeight, fitHeight);
            drawable.setBounds(rect);
            // The placeholder gets the same bounds as the inner drawable, since the TextView lays
            // out the placeholder, not the inner image.
            this.urlDrawable.setBounds(rect);
            this.urlDrawable.setDrawable(drawable);
            if (textView != null) {
                final CharSequence text = textView.getText();
                // Clearing and restoring the same text makes the TextView rebuild its layout so
                // the placeholder's new size takes effect.
                textView.setText("");
                textView.setText(text);
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }

    /**
     * Same flow as BitmapTarget for animated GIFs, with the animation also tied to the view; the
     * constructor is private, so only the enclosing getter creates it.
     */
    public static class GifTarget extends CustomTarget<GifDrawable> {

        private final TextView textView;
        private final MyImageGetter.UrlDrawable urlDrawable;

        private GifTarget(MyImageGetter.UrlDrawable urlDrawable, final String url, final TextView textView) {
            this.urlDrawable = urlDrawable;
            this.urlDrawable.setUrl(url);
            this.textView = textView;
        }

        @Override
        public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
            final int fitHeight = getImageHeight(textView);
            final Rect rect = new Rect(0, 0, fitHeight, fitHeight);
            resource.setBounds(rect);
            // The TextView becomes the drawable's callback, so each frame change invalidates the
            // view and is redrawn.
            resource.setCallback(this.textView);
            // Loops 2 times when AppUtil.isUwantsApp() is true and 3 times otherwise. Playback
            // starts before the drawable is placed.
            if(AppUtil.isUwantsApp()) {
                resource.setLoopCount(2);
            } else {
                resource.setLoopCount(3);
            }
            resource.start();
            this.urlDrawable.setBounds(rect);
            this.urlDrawable.setDrawable(resource);
            if (textView != null) {
                final CharSequence text = textView.getText();
                textView.setText("");
                textView.setText(text);
            }
            // A SimpleWebView is additionally told to start its animation after the text reset.
            if(textView instanceof SimpleWebView) {
                ((SimpleWebView) textView).startAnimation();
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }
}
