/*
 * Turns an image file or stream into a Drawable sized for the screen. BitmapFactory first decodes
 * one bitmap, then GifDecoder reads the same bytes; if animation is requested and frames are
 * found, an animation of those frames is used instead of the still image. Each decode fills either
 * the static or the animated drawable and sets canAnimate, which getDrawable and getByteCount use
 * to choose between them. Sizes come from a fixed target height when setDstHeightPx was called
 * before decoding, otherwise from the bitmap size times screen width over 640.
 */
package soldelia.forum.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.tomorrowkey.android.gifplayer.GifDecoder;

/**
 * Automatically decode a GIF or PNG or BMP to correct Drawable instance
 */
public class GenericDrawable {
    public final static int NO_ANIM = 0;
    /**
     * Default animDuration that the shorter decode overloads pass on to CustomAnimationDrawable.
     */
    public final static int LOOP_ANIM = -1;
    private Context ctx = null;
    /**
     * Target height in pixels; zero means no fixed height. It is read only while decoding, so it
     * must be set before a decode call.
     */
    private int dstHeightPx = 0;

    // Drawable vars.
    private Drawable mStaticDrawable = null;
    private CustomAnimationDrawable mAnimDrawable = null;
    /**
     * Selects which of the two drawables getDrawable and getByteCount report; false until a decode
     * produces frames.
     */
    private boolean canAnimate = false;

    // Cache vars.
    private int byteCount = -1;

    // Cohesive animation at same extent.
    private boolean isAnim = true;
    private int animDuration = -1;

    /**
     * Decode input stream with animation enabled and the default duration.
     * @param ctx
     * @param is
     * @throws IOException
     */
    public void decodeStream(Context ctx, InputStream is) throws IOException {
        this.decodeStream(is, true, LOOP_ANIM);
    }

    /**
     * Decode input stream with the default duration.
     * @param is
     * @throws IOException
     */
    public void decodeStream(InputStream is, boolean isAnim) throws IOException {
        this.decodeStream(is, isAnim, LOOP_ANIM);
    }

    /**
     * Decode input stream with all the field set.
     * @param is
     * @throws IOException
     */
    public void decodeStream(InputStream is, boolean isAnim, int animDuration) throws IOException {
        // BitmapFactory consumes the stream, and reset rewinds it so GifDecoder reads from the
        // start. This needs a stream that supports mark and reset; otherwise InputStream.reset
        // throws IOException.
        Bitmap bm = BitmapFactory.decodeStream(is);
        is.reset();

        // A stream BitmapFactory cannot decode leaves every drawable field as it was.
        if ( bm != null ) {
            makeGenericDrawable(is, bm, isAnim, animDuration);
        }
    }

    /**
     * Decode the file with animation enabled and the default duration.
     * @param f
     * @throws IOException
     */
    public void decodeFile(File f) throws IOException {
        this.decodeFile(f, true, LOOP_ANIM);
    }

    /**
     * Decode the file with the default duration.
     * @param f
     * @param isAnim
     * @throws IOException
     */
    public void decodeFile(File f, boolean isAnim) throws IOException {
        this.isAnim = isAnim;
        this.decodeFile(f, isAnim, LOOP_ANIM);
    }

    /**
     * Decode a file.
     * @param f Gif file.
     * @param isAnim Animate or not.
     * @param animDuration Animate duration.
     * @throws IOException
     */
    public void decodeFile(File f, boolean isAnim, int animDuration) throws IOException {
        // A missing file returns quietly, without touching isAnim or animDuration.
        if ( !f.exists() ) return;
        this.isAnim = isAnim;
        this.animDuration = animDuration;

        // The file is read twice: once by BitmapFactory here, then through a new stream for the
        // GIF decoder.
        Bitmap bm = getFirstFrameBitmap(f.getPath());
        if ( bm != null ) {
            InputStream in = new FileInputStream(f);
            try {
                makeGenericDrawable(in, bm, isAnim, animDuration);
            } finally {
                // Closed in finally, so the stream is released even when decoding throws.
                in.close();
            }
        }
    }

    /**
     * Get first frame bitmap from the file.
     */
    public static Bitmap getFirstFrameBitmap(String path) {
        // Returns null when the file does not exist or BitmapFactory cannot decode it.
        File f = new File(path);

        Bitmap bm = null;
        if ( f.exists() ) {
            bm = BitmapFactory.decodeFile(f.getPath());
        }
        return bm;
    }

    /**
     * Contructor.
     * @param ctx App context.
     */
    public GenericDrawable(Context ctx) {
        // Only the application context is kept, not the one passed in.
        this.ctx = ctx.getApplicationContext();
    }

    private static float getScreenScale(Context ctx) {
        // A width of 640 gives scale 1; a 1080-pixel-wide screen gives 1080/640 = 1.6875.
        return (float)getScreenWidth(ctx) / 640f;
    }

    /**
     * Get the device screen width.
     * @param ctx
     * @return
     */
    private static int getScreenWidth(Context ctx){
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Make a GenericDrawable to contain a GIF.
     * @param is
     * @param bm
     * @param isAnim
     * @param animDuration
     * @throws IOException
     */
    private void makeGenericDrawable(InputStream is, Bitmap bm, boolean isAnim, int animDuration) throws IOException {
        GifDecoder decoder = new GifDecoder();
        decoder.read(is);

        float scale = getScreenScale(ctx);

        // Still-image path, taken when animation is off or GifDecoder reports no frames.
        if ( !isAnim || decoder.getFrameCount() == 0 ) {
            Drawable d = new BitmapDrawable(ctx.getResources(), bm);
            if ( dstHeightPx > 0 ) {
                // Width keeps the aspect ratio at the fixed height: a 100x50 bitmap with
                // dstHeightPx 60 gets bounds 120x60.
                d.setBounds(0, 0, Math.round((float)bm.getWidth() / (float)bm.getHeight() * (float)dstHeightPx), dstHeightPx);
            } else {
                // Screen-scaled size, truncated: at scale 1.6875 a 100x50 bitmap becomes 168x84.
                d.setBounds(0, 0, (int)(bm.getWidth()*scale), (int)(bm.getHeight()*scale));
            }
            mStaticDrawable = d;
            canAnimate = false;
        } else {
            // Each GIF frame becomes its own BitmapDrawable, shown for that frame's delay;
            // playback loops because one-shot is off.
            CustomAnimationDrawable ad = new CustomAnimationDrawable(isAnim, animDuration);
            ad.setOneShot(false);
            for ( int i = 0; i < decoder.getFrameCount(); i++ ) {
                Bitmap frameBm = decoder.getFrame(i);
                Drawable frameDrawable = new BitmapDrawable(ctx.getResources(), frameBm);
                if ( dstHeightPx > 0 ) {
                    int destWidth = Math.round((float)frameBm.getWidth() / (float)frameBm.getHeight() * (float)dstHeightPx);
                    frameDrawable.setBounds(0, 0, destWidth, dstHeightPx);
                    ad.addFrame(frameDrawable, decoder.getDelay(i));
                    if ( i == 0 ) {
                        // The animation takes the first frame's bounds, while each frame keeps its
                        // own.
                        ad.setBounds(0, 0, destWidth, dstHeightPx);
                    }
                } else {
                    int width = (int)(frameBm.getWidth() * scale);
                    int height = (int)(frameBm.getHeight() * scale);
                    frameDrawable.setBounds(0, 0, width, height);
                    ad.addFrame(frameDrawable, decoder.getDelay(i));
                    if ( i == 0 ) { ad.setBounds(0, 0, width, height); }
                }
            }
            // The first-frame bitmap is recycled because only decoder frames are shown; bm must
            // not be used after this.
            bm.recycle();
            mAnimDrawable = ad;
            canAnimate = true;
        }
    }

    /**
     * Clone the AnimationDrawable.
     * @return
     */
    public GenericDrawable clone(boolean isAnim, int animDuration) {
        // Only an animated instance yields a new object; a static one returns itself, so both
        // callers share it.
        if ( canAnimate ) {
            GenericDrawable gd = new GenericDrawable(this.ctx);
            gd.canAnimate = this.canAnimate;

            // The clone reuses this animation's frame drawables and durations, creating no new
            // frames, under the isAnim and animDuration given here.
            CustomAnimationDrawable ad = new CustomAnimationDrawable(isAnim, animDuration);
            ad.setOneShot(false);
            float scale = getScreenScale(ctx);

            for ( int i = 0; i < this.mAnimDrawable.getNumberOfFrames() ; i++ ) {
                Drawable frameDrawable = this.mAnimDrawable.getFrame(i);
                ad.addFrame(frameDrawable, this.mAnimDrawable.getDuration(i));
                // Bounds come from the first frame's intrinsic size times screen scale, not from
                // dstHeightPx.
                if ( i == 0 ) { ad.setBounds(0 , 0 , (int)(frameDrawable.getIntrinsicWidth() * scale), (int)(frameDrawable.getIntrinsicHeight() * scale) ); }
            }
            gd.mAnimDrawable = ad;

            return gd;
        } else {
            return this;
        }
    }

    /**
     * Returns null when nothing has been decoded yet.
     */
    public Drawable getDrawable() {
        Drawable drawable = null;

        if ( this.canAnimate && mAnimDrawable != null ) {
            drawable = mAnimDrawable;
        } else if ( !this.canAnimate && mStaticDrawable != null) {
            drawable = mStaticDrawable;
        }

        return drawable;
    }

    public int getByteCount() {
        // After the first computed result the value is fixed; a later decode does not update it.
        if ( byteCount >= 0 ){
            return byteCount;
        } else if ( canAnimate && mAnimDrawable != null ) {
            byteCount = 0;
            for ( int i = 0; i < mAnimDrawable.getNumberOfFrames(); i++ ) {
                // Sums row bytes times height for each frame; for example, 10 frames of 100x50
                // with 400 row bytes give 10*400*50 = 200000.
                Bitmap bm = ((BitmapDrawable)mAnimDrawable.getFrame(i)).getBitmap();
                byteCount += bm.getRowBytes() * bm.getHeight();
            }
        } else if ( !canAnimate && mStaticDrawable != null ) {
            Bitmap bm = ((BitmapDrawable)mStaticDrawable).getBitmap();
            byteCount = bm.getRowBytes() * bm.getHeight();
        } else {
            // With nothing decoded the count becomes 0 and, being cached, stays 0.
            byteCount = 0;
        }

        return byteCount;
    }

    public int getDstHeightPx() {
        return dstHeightPx;
    }

    public void setDstHeightPx(int dstHeightPx) {
        // Stores 1.5 times the argument, rounded, so 40 becomes 60.
        this.dstHeightPx = Math.round((float)dstHeightPx * 1.5f);
    }
}
