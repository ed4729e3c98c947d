/*
 * View that renders itself into an offscreen bitmap on each draw, then applies a cached alpha mask
 * with the CLEAR transfer mode before copying the result to the real canvas. The mask is opaque
 * everywhere except inside a rounded rectangle with 40 dp corners, so its opaque part is the four
 * corner regions.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * View that is drawn with rounded corners by applying a mask.
 */
@Deprecated
public class OvalView extends View {
    private Paint paint;
    private Paint maskPaint;
    private Bitmap maskBitmap;
    private float cornerRadius;

    public OvalView(Context context) {
        super(context);
        init();
    }

    public OvalView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public OvalView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    private Bitmap createMask(int width, int height) {
        // ALPHA_8 keeps only alpha, which is all the mask needs.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);

        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paint);

        // CLEAR zeroes the pixels under the rounded rectangle, leaving the mask opaque only
        // outside it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        return mask;
    }

    private void init() {
        // 40 dp converted to pixels, e.g. 80 px at density 2.
        cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40,
                getContext().getResources().getDisplayMetrics());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void draw (Canvas canvas) {
        // A new ARGB_8888 bitmap, sized to the canvas rather than the view, is allocated on every
        // draw call.
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        // The view's normal drawing goes to the offscreen canvas so the mask can act on it before
        // anything reaches the screen.
        super.draw(offscreenCanvas);

        // The mask is sized on the first draw and reused afterwards; it is rebuilt when the
        // canvas size changes.
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth()
                || maskBitmap.getHeight() != canvas.getHeight()) {
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }
        offscreenCanvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint);
        canvas.drawBitmap(offscreenBitmap, 0f, 0f, paint);
    }

}
