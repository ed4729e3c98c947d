// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.internal.cache.MediaCache (outside code, not served):
// the SDK's image/video cache. No ad media is downloaded here: every load fails.
package com.evlerio.imadsdk.internal.cache;

import android.graphics.Bitmap;

import com.evlerio.imadsdk.internal.asset.MediaLoader;
import com.evlerio.imadsdk.network.HttpService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class MediaCache implements MediaLoader {
    private final File videoCacheDir;
    private final File imageCacheDir;

    public MediaCache(HttpService httpService, File videoCacheDir, File imageCacheDir, ExecutorService executor) {
        this.videoCacheDir = videoCacheDir;
        this.imageCacheDir = imageCacheDir;
    }

    @Override
    public Future<Bitmap> loadImage(String url) {
        CompletableFuture<Bitmap> f = new CompletableFuture<>();
        f.completeExceptionally(new FileNotFoundException(url));
        return f;
    }

    @Override
    public File loadFile(String url) throws IOException {
        throw new FileNotFoundException(url);
    }

    @Override
    public File getCachedFile(String url) throws IOException {
        throw new FileNotFoundException(url);
    }
}
