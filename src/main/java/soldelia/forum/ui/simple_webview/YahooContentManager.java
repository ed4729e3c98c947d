/*
 * Singleton that turns content ids into video thumbnail URLs through the OneSDK player library. It
 * also keeps a memory cache of cover bitmaps keyed by content id and type, and opens
 * YahooContentPlayerActivity for forum URLs. getInstance stores the application context that SDK
 * setup reads, so it must run before a fetch can create the SDK. While no SDK is held, a fetch
 * creates one asynchronously and re-runs itself from the success callback; later fetches query by
 * playlist or video id directly. Thumbnail URLs are delivered to a listener.
 */
package soldelia.forum.ui.simple_webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.core.util.Pair;

import com.garrobex.mobile.sdk.player.OneSDK;
import com.garrobex.mobile.sdk.player.OneSDKBuilder;
import com.garrobex.mobile.sdk.player.VideoProvider;
import com.garrobex.mobile.sdk.player.VideoProviderResponse;

import soldelia.forum.app.YahooContentPlayerActivity;

public class YahooContentManager {

    public static final String PATTERN_YAHOO_VIDEO = "yahoovideoplayer.php";
    /**
     * These serve both as URL query parameter names and as the contentType values, compared
     * without regard to case.
     */
    public static String KEY_PLAYLIST_ID = "playlist_id";
    public static String KEY_VIDEO_ID = "video_id";

    /**
     * Cover bitmaps are keyed by the (content id, content type) pair, so a lookup matches only
     * when both parts are equal.
     */
    private LruCache<Pair<String, String>, Bitmap> mBmCache;

    private static final YahooContentManager ourInstance = new YahooContentManager();
    /**
     * Static, and replaced on every getInstance call; initSDK does nothing while it is null.
     */
    private static Context mContext;
    private OneSDK mOneSDK;

    public static YahooContentManager getInstance(Context context) {
        mContext = context.getApplicationContext();
        return ourInstance;
    }

    private YahooContentManager() {
        initCache();
    }

    /**
     * Capacity is a quarter of the VM heap limit in KB, raised to at least 2 * 1048576 = 2097152.
     * A 256 MB limit gives 262144 / 4 = 65536, so 2097152 is used.
     */
    private void initCache() {
        final int MB = 1048576;

        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/4th of the available memory for this memory cache.
        int cacheSize = maxMemory / 4;

        // 設為 2M
        if(cacheSize < 2 * MB) {
            cacheSize = 2 * MB;
        }

        mBmCache = new LruCache<Pair<String, String>, Bitmap>(cacheSize) {
            @Override
            public void entryRemoved(boolean evicted, Pair<String, String> key, Bitmap oldValue, Bitmap newValue) {
                if(oldValue != null) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                }
            }

            @Override
            public int sizeOf(Pair<String, String> key, Bitmap value) {
                // Each bitmap is charged its pixel count, so a 1280x720 cover costs 921600 and two
                // fit before eviction starts.
                return value.getWidth() * value.getHeight();
            }
        };
    }

    /**
     * 取得影片縮圖網址
     */
    public void fetchVideoImgUrl(
            String yahooContentId,
            String contentType,
            OnVideoImgUrlListener onVideoImgUrlListener) {

        // Returns without doing anything when the id or type is empty or the listener is null.
        if(TextUtils.isEmpty(yahooContentId)
                || TextUtils.isEmpty(contentType)
                || onVideoImgUrlListener == null) {
            return;
        }

        if(mOneSDK == null) {
            // The request waits until the SDK exists; initSDK calls this method again once
            // creation succeeds.
            initSDK(yahooContentId, contentType, onVideoImgUrlListener);
        } else {
            // A contentType matching neither key is ignored.
            if(KEY_PLAYLIST_ID.equalsIgnoreCase(contentType)) {
                fetchByPlaylistId(yahooContentId, onVideoImgUrlListener);
            } else if(KEY_VIDEO_ID.equalsIgnoreCase(contentType)) {
                fetchByVideoId(yahooContentId, onVideoImgUrlListener);
            }
        }
    }

    public Bitmap getVideoCoverCache(String yahooContentId, String contentType) {
        return mBmCache.get(new Pair<>(yahooContentId, contentType));
    }

    public void saveVideoCoverCache(
            String yahooContentId,
            String contentType,
            Bitmap bitmap) {
        mBmCache.put(new Pair<>(yahooContentId, contentType), bitmap);
    }

    public void playVideoByForumUrl(Activity activity, String forumUrl) {
        if(activity == null || TextUtils.isEmpty(forumUrl)) {
            return;
        }

        // playlist_id is read first, and video_id only when that is absent or empty. For example,
        // ?playlist_id=abc&video_id=xyz opens playlist abc, and a URL with neither parameter
        // starts nothing.
        final Uri uri = Uri.parse(forumUrl);
        String videoId = uri.getQueryParameter(KEY_PLAYLIST_ID);
        String contentType;
        if(!TextUtils.isEmpty(videoId)) {
            contentType = KEY_PLAYLIST_ID;
        } else if(!TextUtils.isEmpty(videoId = uri.getQueryParameter(KEY_VIDEO_ID))) {
            contentType = KEY_VIDEO_ID;
        } else {
            return;
        }

        final Intent intent = new Intent(activity, YahooContentPlayerActivity.class);
        // The extras carry the id and the name of the parameter it came from.
        intent.putExtra("content_id", videoId);
        intent.putExtra("content_type", contentType);
        activity.startActivity(intent);
    }

    private void initSDK(String yahooContentId, String contentType, OnVideoImgUrlListener onVideoImgUrlListener) {
        if(mContext == null) {
            return;
        }

        // Creation is asynchronous, so mOneSDK stays null until onSuccess stores it, and fetches
        // made meanwhile each start another creation.
        new OneSDKBuilder(mContext)
                .create(new OneSDKBuilder.Callback() {
                    @Override
                    public void onSuccess(@NonNull OneSDK oneSDK) {
                        setOneSDK(YahooContentManager.this, oneSDK);
                        fetchVideoImgUrl(yahooContentId, contentType, onVideoImgUrlListener);
                    }

                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });
    }

    private void fetchByPlaylistId(
            String yahooContentId,
            OnVideoImgUrlListener onVideoImgUrlListener) {
        mOneSDK.createBuilder()
                .requestForPlaylist(yahooContentId, new VideoProvider.Callback() {
                    @Override
                    public void success(@NonNull VideoProviderResponse response) {
                        // An empty playlist ends the request without calling the listener.
                        if(response.playlistItems.length == 0) {
                            return;
                        }
                        // Takes the first item's thumbnail stored under the 1280x720 size key. The
                        // listener is called only for a non-empty URL.
                        String imgUrl = response.playlistItems[0].video.thumbnails.get(new Pair<>(1280, 720));
                        if(!TextUtils.isEmpty(imgUrl)) {
                            onVideoImgUrlListener.onFetch(imgUrl);
                        }
                    }

                    @Override
                    public void error(@NonNull Exception e) {

                    }
                });
    }

    private void fetchByVideoId(
            String yahooContentId,
            OnVideoImgUrlListener onVideoImgUrlListener) {
        mOneSDK.createBuilder()
                .requestForVideo(yahooContentId, new VideoProvider.Callback() {
                    @Override
                    public void success(@NonNull VideoProviderResponse response) {
                        // The video response is read the same way, through its first playlist
                        // item.
                        String imgUrl = response.playlistItems[0].video.thumbnails.get(new Pair<>(1280, 720));
                        if(!TextUtils.isEmpty(imgUrl)) {
                            onVideoImgUrlListener.onFetch(imgUrl);
                        }
                    }

                    @Override
                    public void error(@NonNull Exception e) {

                    }
                });
    }

    /**
     * Stores the created SDK on the singleton; it is called from the creation callback.
     */
    private static void setOneSDK(YahooContentManager yahooContentManager, OneSDK oneSDK) {
        yahooContentManager.mOneSDK = oneSDK;
    }

    /**
     * Receives a non-empty thumbnail URL.
     */
    public interface OnVideoImgUrlListener {
        void onFetch(String imgUrl);
    }

}
