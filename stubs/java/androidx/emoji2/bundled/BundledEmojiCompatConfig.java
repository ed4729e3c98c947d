// Stand-in for androidx emoji2-bundled's BundledEmojiCompatConfig (not served). It reads the emoji font from the
// app's assets under the name the bundled artifact used; this build ships no such font, so EmojiCompat then
// reports a failed load and text keeps the system's emoji.
package androidx.emoji2.bundled;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    static final String FONT_NAME = "NotoColorEmojiCompat.ttf";

    public BundledEmojiCompatConfig(Context context) {
        super(new AssetLoader(context.getApplicationContext() != null ? context.getApplicationContext() : context));
    }

    private static final class AssetLoader implements EmojiCompat.MetadataRepoLoader {
        private final Context context;

        AssetLoader(Context context) {
            this.context = context;
        }

        @Override
        public void load(final EmojiCompat.MetadataRepoLoaderCallback callback) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AssetManager assets = context.getAssets();
                        callback.onLoaded(MetadataRepo.create(assets, FONT_NAME));
                    } catch (Throwable t) {
                        callback.onFailed(t);
                    }
                }
            }, "EmojiCompatInitializer");
            thread.setDaemon(true);
            thread.start();
        }
    }
}
