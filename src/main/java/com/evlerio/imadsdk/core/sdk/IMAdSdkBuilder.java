/*
 * Assembles an IMAdSdk from an application context and an optional configuration. The constructors
 * keep the context and fall back to a default configuration. build() then creates an HttpClient, a
 * media cache, a tag loader, an executor manager, a request handler and a state object, and passes
 * them all to Sdk. The one HttpClient is shared by the cache, the tag loader and the request
 * handler. The advertising id is read once per build() and given to both the tag loader and the
 * request handler.
 */
package com.evlerio.imadsdk.core.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.webkit.WebView;

import com.evlerio.imadsdk.internal.annotation.Keep;
import com.evlerio.imadsdk.internal.cache.MediaCache;
import com.evlerio.imadsdk.network.HttpClient;
import com.evlerio.imadsdk.internal.request.AdRequestHandler;
import com.evlerio.imadsdk.engage.util.RequestUtils;
import com.evlerio.imadsdk.core.task.AdExecutorManager;
import com.evlerio.imadsdk.core.task.AdTagLoader;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Keep
public class IMAdSdkBuilder {
    /**
     * Holds the app-wide context from getApplicationContext rather than the context passed in.
     */
    private Context appContext;
    private SdkConfiguration configuration;

    public IMAdSdkBuilder(Context context) throws NullPointerException {
        this(context, null);
    }

    /**
     * Throws NullPointerException for a null context. A null configuration is replaced by a
     * default Builder result, which selects the in-app browser click mode.
     */
    public IMAdSdkBuilder(Context context, SdkConfiguration configuration) throws NullPointerException {
        if (context==null) {
            throw new NullPointerException("IMAdSdkBuilder : Missing context");
        } else {
            this.appContext = context.getApplicationContext();
            if (configuration==null)
               this.configuration = new SdkConfiguration.Builder().build();
            else
                this.configuration = configuration;
        }
    }

    /**
     * Uses the external cache directory when external storage is mounted or not removable, and the
     * internal cache directory otherwise. Image and video subfolders go under that base, so a base
     * of /x/cache gives /x/cache/image and /x/cache/video.
     */
    private MediaCache createCache(HttpClient httpClient) {
        File imgCacheDir;
        File videoCacheDir;
        String cacheSubPath;
        if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable() )
        {
            cacheSubPath = appContext.getExternalCacheDir().getPath();
        } else {
            cacheSubPath = appContext.getCacheDir().getPath();
        }
        imgCacheDir = new File(cacheSubPath + File.separator + "image");
        videoCacheDir = new File(cacheSubPath + File.separator + "video");
        // The cache gets its own fixed pool of ten threads, separate from the request pool created
        // in build().
        ExecutorService cacheExecutor = Executors.newFixedThreadPool(10);
        return new MediaCache(httpClient, videoCacheDir, imgCacheDir, cacheExecutor);

    }

    public IMAdSdk build() {
        // Read once here and handed to both the tag loader and the request handler, so both use
        // the same value.
        String advertisingId = RequestUtils.getAdvertisingId(appContext);
        // Each build() call creates a new ten-thread pool for ad requests.
        ExecutorService requestExecutor = Executors.newFixedThreadPool(10);
        HttpClient httpClient = new HttpClient();
        MediaCache mediaCache = createCache(httpClient);
        AdTagLoader tagLoader = new AdTagLoader(httpClient, advertisingId);
        AdExecutorManager executorManager = new AdExecutorManager();
        AdRequestHandler requestHandler = new AdRequestHandler(httpClient, requestExecutor, advertisingId);
        SdkState sdkState = new SdkState();

        // WebView debugging only for debuggable builds
        if ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Sdk receives the configuration from the constructor, or the default, as it stands.
        return new Sdk(executorManager, tagLoader, mediaCache, httpClient, requestHandler, sdkState, configuration);
    }

}
