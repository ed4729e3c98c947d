// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.internal.asset.MediaLoader (outside code, not served):
// loads ad images and video files.
package com.evlerio.imadsdk.internal.asset;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Future;

public interface MediaLoader {
    Future<Bitmap> loadImage(String url);

    File loadFile(String url) throws IOException;

    File getCachedFile(String url) throws IOException;
}
