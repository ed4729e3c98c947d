package soldelia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.LruCache;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

/**
 * An image view that loads its picture from a URL through one shared Volley image loader. The
 * loader keeps decoded bitmaps in a memory cache and responses in a disk cache of its own under
 * the app's cache directory, which the settings screen can clear.
 */
public class VolleyImageView extends AppCompatImageView {

    private static final String DISK_CACHE_DIR = "volley_images";
    private static final int DISK_CACHE_BYTES = 20 * 1024 * 1024;

    private static VolleyImageLoader sImageLoader;

    private String mUrl;
    private ImageLoader.ImageContainer mImageContainer;

    public VolleyImageView(Context context) {
        super(context);
    }

    public VolleyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolleyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The shared loader, created on first use with the application context.
     */
    public static synchronized VolleyImageLoader getImageLoader(Context context) {
        if (sImageLoader == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            DiskBasedCache cache = new DiskBasedCache(new File(app.getCacheDir(), DISK_CACHE_DIR), DISK_CACHE_BYTES);
            RequestQueue queue = new RequestQueue(cache, new BasicNetwork(new HurlStack()));
            queue.start();
            sImageLoader = new VolleyImageLoader(queue, new BitmapLruCache());
        }
        return sImageLoader;
    }

    public String getImageUrl() {
        return mUrl;
    }

    /**
     * Loads the URL into this view.
     */
    public void setImageUrl(String url) {
        setImageUrl(url, null);
    }

    /**
     * Loads the URL into this view and reports the result to the listener as well. A request still
     * running for an earlier URL is cancelled. A null or empty URL clears the picture.
     */
    public void setImageUrl(String url, final ImageLoader.ImageListener listener) {
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            mImageContainer = null;
        }
        mUrl = url;
        if (url == null || url.length() == 0) {
            setImageDrawable(null);
            return;
        }
        mImageContainer = getImageLoader(getContext()).get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                }
                if (listener != null) {
                    listener.onResponse(response, isImmediate);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            mImageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * The image loader handed out by getImageLoader; it can also empty its caches.
     */
    public static class VolleyImageLoader extends ImageLoader {
        private final RequestQueue mQueue;
        private final BitmapLruCache mMemoryCache;

        VolleyImageLoader(RequestQueue queue, BitmapLruCache memoryCache) {
            super(queue, memoryCache);
            mQueue = queue;
            mMemoryCache = memoryCache;
        }

        /**
         * Empties the memory cache at once and the disk cache on Volley's cache thread.
         */
        public void clearDiskCache() {
            mMemoryCache.evictAll();
            Cache cache = mQueue.getCache();
            mQueue.add(new ClearCacheRequest(cache, null));
        }
    }

    /**
     * Decoded bitmaps, up to an eighth of the heap, counted in bytes.
     */
    static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        BitmapLruCache() {
            super((int) Math.max(1024 * 1024, Runtime.getRuntime().maxMemory() / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
