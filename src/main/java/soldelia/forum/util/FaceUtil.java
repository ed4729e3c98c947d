/*
 * Loads a remote image into an ImageView through Volley's image loader and positions it with a
 * center-crop matrix. For images that overflow vertically, it shifts the image toward the most
 * confident face found by android.media.FaceDetector. Per-URL preferences remember whether faces
 * exist and the computed vertical offset, so detection normally runs once per URL. When the view
 * has no width yet, the same computation is deferred to a global layout listener that runs once. A
 * placeholder is shown for an empty URL, on error and while a request that was not served from
 * cache is pending.
 */
package soldelia.forum.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.Build;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import soldelia.forum.app.R;
import soldelia.ui.VolleyImageView;

public class FaceUtil {
    /**
     * Shared between loadImageUrl and its listener. It is set only when a response actually
     * carries a bitmap, and read after get returns to decide whether to show the placeholder.
     */
    private boolean mIsImmediate = false;
    /**
     * Capacity of both the detector and the result array. findFaces fills at most this many
     * entries.
     */
    static int MAX_FACES = 7;
    /**
     * Preference file holding the computed vertical offset per image URL, which is used as the
     * key.
     */
    static String PREF_NAME_FACE_DY = "FACE_DY";
    /**
     * Preference file holding, per image URL, whether detection found faces. Once false is stored,
     * detection is skipped for that URL.
     */
    static String PREF_NAME_FACE_EXIST = "PREF_NAME_FACE_EXIST";

    public static FaceUtil newInstance() {
        return new FaceUtil();
    }

    /**
     * Load the image with face detection.
     *
     * @param imageView
     * @param imageUrl
     */
    public void loadImageUrl(ImageView imageView, String imageUrl) {
        // Delegates with the empty_image drawable as the placeholder.
        loadImageUrl(imageView, imageUrl, R.drawable.empty_image);
    }

    /**
     * Load the image with face detection
     *
     * @param imageView
     * @param imageUrl
     * @param defaultDrawableId
     */
    public void loadImageUrl(final ImageView imageView, String imageUrl, final int defaultDrawableId) {
        // A null view ends the call quietly and no request is made.
        if ( imageView == null ) return;
        // CENTER_CROP applies to the placeholder. Once a bitmap arrives, the listener switches to
        // MATRIX.
        imageView.setScaleType(ScaleType.CENTER_CROP);
        // A non-positive id, such as 0, falls back to empty_image.
        final int placeholder = (defaultDrawableId > 0) ? defaultDrawableId : R.drawable.empty_image;

        // No request is made for an invalid URL; the decoded placeholder is shown instead.
        if ( !AppUtil.isValidStr(imageUrl) ) {
            imageView.setImageBitmap(BitmapFactory.decodeResource(imageView.getResources(), placeholder));
            return;
        }

        VolleyImageView.getImageLoader(imageView.getContext()).get(imageUrl, new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On a load error the placeholder is decoded and shown in place of the image.
                Bitmap bitmap = BitmapFactory.decodeResource(imageView.getContext().getResources(), placeholder);
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onResponse(final ImageContainer response, boolean isImmediate) {
                // Volley's ImageLoader can call onResponse with no bitmap while a request is still
                // in flight. Such calls are ignored and the real bitmap arrives in a later call.
                if ( response != null && response.getBitmap() != null ) {
                    mIsImmediate = isImmediate;
                    final Bitmap bitmap = response.getBitmap();
                    // A positive width means the view is laid out, so the matrix can be computed
                    // now. Otherwise the work waits for layout.
                    if ( imageView.getWidth() > 0 ) {
                        Matrix matrix = new Matrix();
                        // Center Crop of the Bitmap
                        float widthBmp = bitmap.getWidth();
                        float heightBmp = bitmap.getHeight();
                        // Padding is removed so the crop is computed for the content area only.
                        float widthImgView = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                        float heightImgView = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();

                        // Center Crop of the Bitmap
                        float dx = 0, dy = 0;
                        float scale;
                        // Compares aspect ratios by cross-multiplying, with no division. For
                        // example, with an 800x400 bitmap in a 200x200 view, 800*200 = 160000 >
                        // 200*400 = 80000, so scale = 200/400 = 0.5 and dx = (200 - 400) * 0.5 =
                        // -100, centring the image horizontally.
                        if ( widthBmp * heightImgView > widthImgView * heightBmp ) {
                            scale = heightImgView / heightBmp;
                            dx = (widthImgView - widthBmp * scale) * 0.5f;
                        } else {
                            // Tall or equal-ratio case. For example, a 400x800 bitmap in a 200x200
                            // view gives scale = 0.5 and dy = (200 - 400) * 0.5 = -100.
                            scale = widthImgView / widthBmp;
                            dy = (heightImgView - heightBmp * scale) * 0.5f;
                        }

                        // Face positioning applies only when the image overflows vertically. Equal
                        // aspect ratios give dy 0 and skip it.
                        if ( dy != 0 ) {
                            // The default of true means an unseen URL is tried. A stored false
                            // means an earlier run found no faces, so the centred dy is kept.
                            if ( PrefUtil.getBoolean(imageView.getContext(), PREF_NAME_FACE_EXIST, response.getRequestUrl(), true) ) {
                                // Float.MIN_VALUE marks "no offset stored". A stored offset is
                                // keyed by URL alone, so it is reused as is for any view size.
                                float prefFaceDy = PrefUtil.getFloat(imageView.getContext(), PREF_NAME_FACE_DY, response.getRequestUrl(), Float.MIN_VALUE);
                                if ( prefFaceDy != Float.MIN_VALUE ) {
                                    dy = prefFaceDy;
                                } else {
                                    Bitmap bitmap565 = null;
                                    float scaler = 1f;
                                    // Large images are shrunk so the longer side becomes 300. For
                                    // example, 1200x800 gives scaler = 0.25 and a 300x200 copy.
                                    // scaler maps face coordinates back to the full bitmap.
                                    if ( bitmap.getWidth() + bitmap.getHeight() > 600 ) {
                                        if ( bitmap.getWidth() > bitmap.getHeight() ) {
                                            scaler = 300f / bitmap.getWidth();
                                            bitmap565 = Bitmap.createScaledBitmap(bitmap, 300, (int) (bitmap.getHeight() * scaler), false);
                                        } else {
                                            scaler = 300f / bitmap.getHeight();
                                            bitmap565 = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scaler), 300, false);
                                        }
                                        // FaceDetector takes RGB_565 bitmaps, so a converted copy
                                        // is made on every version.
                                        if ( Build.VERSION.SDK_INT >= 19 ) {
                                            bitmap565 = bitmap565.copy(Bitmap.Config.RGB_565, false);
                                        } else {
                                            bitmap565 = bitmap565.copy(Bitmap.Config.RGB_565, false);
                                        }
                                    } else {
                                        // Small images are copied whole, and scaler stays 1.
                                        bitmap565 = bitmap.copy(Bitmap.Config.RGB_565, false);
                                    }

                                    // The detector is sized to the copy, not to the original
                                    // bitmap.
                                    FaceDetector fd = new android.media.FaceDetector(bitmap565.getWidth(), bitmap565.getHeight(), MAX_FACES);
                                    FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
                                    int count = fd.findFaces(bitmap565, faces);
                                    // bitmap565 is always a fresh copy and never the displayed
                                    // bitmap, so it can be recycled once findFaces has filled the
                                    // array.
                                    bitmap565.recycle();

                                    // Keeps the highest-confidence face. A face with confidence 0
                                    // is never chosen, so theFace can stay null even when count is
                                    // positive.
                                    float score = 0;
                                    FaceDetector.Face theFace = null;
                                    if ( count > 0 ) {
                                        for ( int i = 0; i < count; i++ ) {
                                            if ( faces[i].confidence() > score ) {
                                                score = faces[i].confidence();
                                                theFace = faces[i];
                                            }
                                        }
                                        // When no face is chosen, nothing is stored, and detection
                                        // runs again on the next load of this URL.
                                        if ( theFace != null ) {
                                            PointF pointF = new PointF();
                                            theFace.getMidPoint(pointF);
                                            // The cast applies to heightImgView before the
                                            // division, so this is integer division; for example,
                                            // 201 gives 100.
                                            float bmpCAX = (int) heightImgView / 2;
                                            // Places the face midpoint at the vertical middle,
                                            // clamped. With a 400x800 bitmap, a 200x200 view,
                                            // scale 0.5 and scaler 0.375, a midpoint y of 150 maps
                                            // to 400 in the bitmap and 200 in the view, giving dy
                                            // = max(100 - 400, min(0, 100 - 200)) = -100. A
                                            // midpoint y of 60 gives 20, which min clamps to 0, so
                                            // the image is top-aligned.
                                            dy = Math.max(bmpCAX - heightBmp * scale, Math.min(0, bmpCAX - (pointF.y / scaler) * scale));
                                            PrefUtil.setBoolean(imageView.getContext(), PREF_NAME_FACE_EXIST, response.getRequestUrl(), true);
                                            PrefUtil.setFloat(imageView.getContext(), PREF_NAME_FACE_DY, response.getRequestUrl(), dy);
                                        }
                                    } else {
                                        // No faces found, so false is stored and later loads of
                                        // this URL skip detection.
                                        PrefUtil.setBoolean(imageView.getContext(), PREF_NAME_FACE_EXIST, response.getRequestUrl(), false);
                                    }
                                }
                            }
                        }
                        // Scale first, then translate, so the offsets are in view pixels after
                        // scaling. Rounding keeps the translation on whole pixels.
                        matrix.setScale(scale, scale);
                        matrix.postTranslate(Math.round(dx), Math.round(dy));
                        // MATRIX is required for the ImageView to honour setImageMatrix.
                        imageView.setScaleType(ScaleType.MATRIX);
                        imageView.setImageMatrix(matrix);
                        imageView.invalidate();

                    } else {
                        // The view is not measured yet. This branch mirrors the one above, so a
                        // change to either must be made in both.
                        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Returns while the view still has no width, leaving the listener
                                // registered for the next layout pass.
                                if ( imageView == null || imageView.getWidth() <= 0 ) return;
                                // Unregisters before doing the work, so the matrix is applied once
                                // per load.
                                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                                Matrix matrix = new Matrix();
                                // Center Crop of the Bitmap
                                float widthBmp = bitmap.getWidth();
                                float heightBmp = bitmap.getHeight();
                                float widthImgView = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                                float heightImgView = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();

                                // Center Crop of the Bitmap
                                float dx = 0, dy = 0;
                                float scale;
                                if ( widthBmp * heightImgView > widthImgView * heightBmp ) {
                                    scale = heightImgView / heightBmp;
                                    dx = (widthImgView - widthBmp * scale) * 0.5f;
                                } else {
                                    scale = widthImgView / widthBmp;
                                    dy = (heightImgView - heightBmp * scale) * 0.5f;
                                }

                                // Same face lookup and caching as the immediate branch, using the
                                // view size now that layout has completed.
                                if ( dy != 0 ) {
                                    if ( PrefUtil.getBoolean(imageView.getContext(), PREF_NAME_FACE_EXIST, response.getRequestUrl(), true) ) {
                                        float prefFaceDy = PrefUtil.getFloat(imageView.getContext(), PREF_NAME_FACE_DY, response.getRequestUrl(), Float.MIN_VALUE);
                                        if ( prefFaceDy != Float.MIN_VALUE ) {
                                            dy = prefFaceDy;
                                        } else {
                                            Bitmap bitmap565 = null;
                                            float scaler = 1f;
                                            if ( bitmap.getWidth() + bitmap.getHeight() > 600 ) {
                                                if ( bitmap.getWidth() > bitmap.getHeight() ) {
                                                    scaler = 300f / bitmap.getWidth();
                                                    bitmap565 = Bitmap.createScaledBitmap(bitmap, 300, (int) (bitmap.getHeight() * scaler), false);
                                                } else {
                                                    scaler = 300f / bitmap.getHeight();
                                                    bitmap565 = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scaler), 300, false);
                                                }
                                                if ( Build.VERSION.SDK_INT >= 19 ) {
                                                    bitmap565 = bitmap565.copy(Bitmap.Config.RGB_565, false);
                                                } else {
                                                    bitmap565 = bitmap565.copy(Bitmap.Config.RGB_565, false);
                                                }
                                            } else {
                                                bitmap565 = bitmap.copy(Bitmap.Config.RGB_565, false);
                                            }

                                            FaceDetector fd = new android.media.FaceDetector(bitmap565.getWidth(), bitmap565.getHeight(), MAX_FACES);
                                            FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
                                            int count = fd.findFaces(bitmap565, faces);
                                            bitmap565.recycle();

                                            float score = 0;
                                            FaceDetector.Face theFace = null;
                                            if ( count > 0 ) {
                                                for ( int i = 0; i < count; i++ ) {
                                                    if ( faces[i].confidence() > score ) {
                                                        score = faces[i].confidence();
                                                        theFace = faces[i];
                                                    }
                                                }
                                                if ( theFace != null ) {
                                                    PointF pointF = new PointF();
                                                    theFace.getMidPoint(pointF);
                                                    float bmpCAX = (int) heightImgView / 2;
                                                    dy = Math.max(bmpCAX - heightBmp * scale, Math.min(0, bmpCAX - (pointF.y / scaler) * scale));
                                                    PrefUtil.setBoolean(imageView.getContext(), PREF_NAME_FACE_EXIST, response.getRequestUrl(), true);
                                                    PrefUtil.setFloat(imageView.getContext(), PREF_NAME_FACE_DY, response.getRequestUrl(), dy);
                                                }
                                            } else {
                                                PrefUtil.setBoolean(imageView.getContext(), PREF_NAME_FACE_EXIST, response.getRequestUrl(), false);
                                            }
                                        }
                                    }
                                }
                                // Applied to the bitmap already set below, which was set before
                                // this deferred listener ran.
                                matrix.setScale(scale, scale);
                                matrix.postTranslate(Math.round(dx), Math.round(dy));
                                imageView.setScaleType(ScaleType.MATRIX);
                                imageView.setImageMatrix(matrix);
                                imageView.invalidate();
                            }
                        });
                    }
                    // In the immediate case the matrix is already in place. In the deferred case
                    // the listener later positions this same bitmap.
                    imageView.setImageBitmap(bitmap);

                    // Bitmaps that arrive from the network fade in from alpha 0. Cached ones
                    // appear at once.
                    if ( !isImmediate ) {
                        imageView.setAlpha(0f);
                        imageView.animate().alpha(1f).start();
                    }
                }
            }
        });

        // Volley's ImageLoader delivers a cached bitmap synchronously inside get, which sets
        // mIsImmediate before this check. Otherwise the placeholder shows until the network
        // response replaces it in a later callback.
        if ( !mIsImmediate ) {
            imageView.setImageBitmap(BitmapFactory.decodeResource(imageView.getResources(), placeholder));
        }
    }
}
