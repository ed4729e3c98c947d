/*
 * Helpers that take bitmaps from resources, files, content uris and drawables, and return new
 * bitmaps for callers and views. File and uri decoding run twice: once for bounds only, then with
 * a power-of-two sample size, and any exact scaling comes after that. The rotation read from EXIF
 * feeds both the in-memory upright fix and the rewrite of a photo file, which saves through
 * saveBitmap2JPEGFile. A few methods recycle a bitmap they were given once they have made a new
 * one, so callers must keep only the returned bitmap.
 */
package soldelia.forum.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Bitmap helpers: decoding within a size bound, EXIF orientation, scaling, overlays, saving and
 * loading remote images into views.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    private ImageUtil() {
    }

    // region decode

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Finds the largest power of two that keeps both decoded sides at or above the requested
        // ones; for example 4000x3000 with 1000x1000 requested: halving once gives 2000x1500,
        // halving again gives a height of 750, below 1000, so the result is 2.
        int inSampleSize = 1;
        // A size of zero or less means no bound, so the image is decoded at full size.
        if (reqWidth <= 0 || reqHeight <= 0) return 1;
        while ((height / (inSampleSize * 2)) >= reqHeight && (width / (inSampleSize * 2)) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        if (res == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight; the second pass decodes the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * The drawable resource as a bitmap; circle crops it round.
     */
    public static Bitmap getBitmapFromResources(Context context, int resId, boolean circle) {
        if (context == null) return null;
        // decodeResource gives null for resources that are not bitmaps, such as vector drawables,
        // and the drawable is then drawn into a new bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            Drawable d = androidx.core.content.ContextCompat.getDrawable(context, resId);
            bitmap = drawableToBitmap(d);
        }
        return circle && bitmap != null ? circularCropBitmap(bitmap) : bitmap;
    }

    /**
     * The image file decoded so that its longer side is at most maxSide pixels.
     */
    public static Bitmap boundBitmap(String path, int maxSide) {
        if (path == null || !new File(path).exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // maxSide is passed for both sides, so sampling stops while the shorter side is still at
        // least maxSide; the exact scale below then brings the longer side down.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSide, maxSide);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Example: 4000x3000 with maxSide 1000 is sampled to 2000x1500, then scale 0.5 gives
        // 1000x750.
        if (maxSide > 0 && longer > maxSide) {
            float scale = maxSide / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same instance, which must not be recycled.
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * The image file bounded by the screen's longer side.
     */
    public static Bitmap boundBitmap(Context context, String path) {
        // Bounds the image by the screen's longer side in pixels.
        int side = Math.max(DeviceUtil.getScreenWidthPx(context), DeviceUtil.getScreenHeightPx(context));
        return boundBitmap(path, side);
    }

    /**
     * The image at the uri, scaled down to fit maxWidth x maxHeight and turned upright.
     */
    public static Bitmap getSizeLimitedBitmap(Context context, float maxWidth, float maxHeight, Uri uri) {
        if (context == null || uri == null) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass uses up the stream, so the uri is opened again for the real decode.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, Math.round(maxWidth), Math.round(maxHeight));
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) return null;
            // Capped at 1 so the image is never enlarged; for example 1600x900 into 800x600 gives
            // min(0.5, 0.667) = 0.5, so 800x450.
            float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = getResizedBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)));
            }
            // The EXIF fix needs a file path, so only file uris are turned upright.
            if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
                bitmap = imageOrientationFix(context, uri.getPath(), bitmap);
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            TUtil.log(TAG, "getSizeLimitedBitmap() " + e);
            return null;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        // A bitmap drawable is returned as it is, without drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and a bitmap needs at least 1x1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    // endregion

    // region orientation

    private static int exifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three plain rotations count; the flipped orientations, a missing tag and an
            // unreadable file all give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The bitmap decoded from path, turned upright by the file's EXIF orientation.
     */
    public static Bitmap imageOrientationFix(Context context, String path, Bitmap bitmap) {
        if (bitmap == null || path == null) return bitmap;
        int rotation = exifRotation(path);
        if (rotation == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled when a rotated copy was made, so callers must use the returned
        // bitmap.
        if (rotated != bitmap) bitmap.recycle();
        return rotated;
    }

    /**
     * Rewrites the photo file upright and resets its EXIF orientation.
     */
    public static void imageOrientationFix(Context context, String path) {
        // Files that are already upright are not decoded or rewritten.
        if (path == null || exifRotation(path) == 0) return;
        // Decoded at full size, so the rewritten file keeps its resolution.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return;
        Bitmap upright = imageOrientationFix(context, path, bitmap);
        // The orientation tag is reset only after the upright pixels were saved, so a failed write
        // does not leave rotated pixels marked as upright.
        if (saveBitmap2JPEGFile(upright, path)) {
            try {
                ExifInterface exif = new ExifInterface(path);
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                exif.saveAttributes();
            } catch (IOException e) {
                TUtil.log(TAG, "imageOrientationFix() " + e);
            }
        }
    }

    // endregion

    // region transform

    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // A size of zero or less, or no bitmap, returns the input unchanged.
        if (bitmap == null || newWidth <= 0 || newHeight <= 0) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Scales to cover newWidth x newHeight and cuts the middle.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
        if (source == null) return null;
        // The larger factor makes the scaled image cover both sides; for example 400x200 into
        // 100x100 gives 0.5, so 200x100 at left -50, and the canvas clips the 50 pixels on each
        // side.
        float scale = Math.max(newWidth / (float) source.getWidth(), newHeight / (float) source.getHeight());
        float scaledW = scale * source.getWidth();
        float scaledH = scale * source.getHeight();
        float left = (newWidth - scaledW) / 2f;
        float top = (newHeight - scaledH) / 2f;
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        // With a null source rect the whole source is drawn into the destination rect, which does
        // the scaling.
        new Canvas(dest).drawBitmap(source, null, new RectF(left, top, left + scaledW, top + scaledH), null);
        return dest;
    }

    /**
     * The largest centred square of the bitmap.
     */
    public static Bitmap getSquareBitmap_Bound(Bitmap bitmap) {
        if (bitmap == null) return null;
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For example 300x200 gives side 200 at x 50, y 0.
        int x = (bitmap.getWidth() - side) / 2;
        int y = (bitmap.getHeight() - side) / 2;
        return Bitmap.createBitmap(bitmap, x, y, side, side);
    }

    public static Bitmap circularCropBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        Bitmap square = getSquareBitmap_Bound(bitmap);
        int side = square.getWidth();
        // A new ARGB_8888 bitmap starts transparent, so everything outside the drawn circle stays
        // transparent.
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the square's pixels at the same positions, and the circle inscribed in
        // the square takes them.
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(side / 2f, side / 2f, side / 2f, paint);
        return out;
    }

    /**
     * The bitmap on a solid background (for images with transparency shared as JPEG).
     */
    public static Bitmap fillBgColor(Bitmap bitmap, int color) {
        if (bitmap == null) return null;
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The background is drawn first, so it shows only where the bitmap's pixels are
        // transparent.
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }

    /**
     * overlay drawn on base at (left, top).
     */
    public static Bitmap overlayBitmap(Bitmap base, Bitmap overlay, float left, float top) {
        if (base == null) return null;
        // The result always has base's size; any part of the overlay beyond it is clipped.
        Bitmap out = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(base, 0, 0, null);
        if (overlay != null) canvas.drawBitmap(overlay, left, top, null);
        return out;
    }

    public static Bitmap overlayBitmapToCenter(Bitmap base, Bitmap overlay) {
        if (base == null || overlay == null) return base;
        // For example a 40x20 overlay on a 100x100 base lands at (30, 40); an overlay larger than
        // the base gets negative offsets and is clipped evenly.
        return overlayBitmap(base, overlay, (base.getWidth() - overlay.getWidth()) / 2f,
                (base.getHeight() - overlay.getHeight()) / 2f);
    }

    // endregion

    // region files

    public static boolean saveBitmap2JPEGFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        // Replaces any existing file; the result is whether the JPEG was written at quality 90.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            TUtil.log(TAG, "saveBitmap2JPEGFile() " + e);
            return false;
        }
    }

    /**
     * Saves an edited picture as JPEG in the app's pictures folder; null on failure.
     */
    public static File exportImgFile(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) return null;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when shared storage is unavailable, so the internal files
        // folder is used.
        if (dir == null) dir = context.getFilesDir();
        // Named by the current time in milliseconds.
        File file = new File(dir, String.format(Locale.US, "IMG_%d.jpg", System.currentTimeMillis()));
        return saveBitmap2JPEGFile(bitmap, file.getAbsolutePath()) ? file : null;
    }

    public static File saveImageToCacheDir(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) return null;
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, "image_" + System.currentTimeMillis() + ".jpg");
        return saveBitmap2JPEGFile(bitmap, file.getAbsolutePath()) ? file : null;
    }

    /**
     * The shared pictures folder of the album (created when missing).
     */
    public static File getAlbumStorageDir(String albumName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                albumName == null ? "" : albumName);
        // The folder is returned even when it could not be created, so callers must check that it
        // exists.
        if (!dir.exists() && !dir.mkdirs()) {
            TUtil.log(TAG, "getAlbumStorageDir() cannot create " + dir);
        }
        return dir;
    }

    // endregion

    // region views

    /**
     * Loads the image at url into the view (round when circle), showing placeholderResId while
     * loading and when there is no url.
     */
    public static void loadImageUrl(ImageView imageView, String url, boolean circle, int placeholderResId) {
        if (imageView == null) return;
        if (!AppUtil.isValidStr(url)) {
            // With no url and no placeholder, the view keeps whatever it was showing.
            if (placeholderResId != 0) imageView.setImageResource(placeholderResId);
            return;
        }
        RequestOptions options = new RequestOptions();
        // The same resource is shown while loading and when loading fails.
        if (placeholderResId != 0) options = options.placeholder(placeholderResId).error(placeholderResId);
        if (circle) options = options.circleCrop();
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url).apply(options);
        request.into(imageView);
    }

    /**
     * Drops the view's bitmap; recycle also frees its pixels.
     */
    public static void recycleImageView(ImageView imageView, boolean recycle) {
        if (imageView == null) return;
        Drawable d = imageView.getDrawable();
        // The view lets go of the drawable before its bitmap is recycled, so the view does not
        // draw a recycled bitmap.
        imageView.setImageDrawable(null);
        if (recycle && d instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            // The isRecycled check skips bitmaps that were already freed.
            if (b != null && !b.isRecycled()) b.recycle();
        }
    }

    // endregion
}
