// Stand-in for the GifDecoder class of jp.tomorrowkey's gifplayer sample (never published to a registry).
// It decodes a whole GIF up front into frames and per-frame delays, using Glide's served gifdecoder.
package jp.tomorrowkey.android.gifplayer;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDecoder {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private int status = STATUS_OK;
    private int width;
    private int height;
    private int loopCount;

    /** Reads and decodes the whole stream (which it does not close). Returns a STATUS_ value. */
    public int read(InputStream is) {
        frames.clear();
        delays.clear();
        if (is == null) return status = STATUS_OPEN_ERROR;
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            int n;
            while ((n = is.read(buf)) != -1) out.write(buf, 0, n);
            data = out.toByteArray();
        } catch (IOException e) {
            return status = STATUS_OPEN_ERROR;
        }
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        int result = decoder.read(data);
        if (result != com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OK) {
            return status = result == com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OPEN_ERROR
                    ? STATUS_OPEN_ERROR : STATUS_FORMAT_ERROR;
        }
        width = decoder.getWidth();
        height = decoder.getHeight();
        loopCount = decoder.getNetscapeLoopCount();
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) break;
            frames.add(frame);
            delays.add(decoder.getDelay(i));
        }
        decoder.clear();
        return status = frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
    }

    public int getFrameCount() { return frames.size(); }

    /** Frame n, or null when there is no such frame. */
    public Bitmap getFrame(int n) {
        return n >= 0 && n < frames.size() ? frames.get(n) : null;
    }

    /** Display time of frame n in milliseconds, or 0 when there is no such frame. */
    public int getDelay(int n) {
        return n >= 0 && n < delays.size() ? delays.get(n) : 0;
    }

    public Bitmap getBitmap() { return getFrame(0); }

    public int getLoopCount() { return loopCount; }

    public int getStatus() { return status; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /** Fresh arrays and bitmaps for the decoder; nothing is pooled. */
    private static final class SimpleBitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) { }

        @Override
        public byte[] obtainByteArray(int size) { return new byte[size]; }

        @Override
        public void release(byte[] bytes) { }

        @Override
        public int[] obtainIntArray(int size) { return new int[size]; }

        @Override
        public void release(int[] array) { }
    }
}
