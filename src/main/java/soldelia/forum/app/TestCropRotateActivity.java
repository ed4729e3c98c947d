/*
 * Runs a photo crop-and-rotate screen: it loads a picture from the path in the launching intent,
 * shows it in an ImageView driven by a zoom attacher, lays a crop mask over it, and either writes
 * the masked region as a JPEG to the output path or passes the selection on to the draw and text
 * tabs. onCreate posts the load, which installs the first matrix listener; that listener measures
 * the displayed image, builds the CropMaskView and posts a step that calls rotatePhoto. Each
 * rotatePhoto that finds a bitmap swaps in a new one and installs the second listener, which
 * re-places the mask from ratio fields saved just before the swap. State is shared through fields
 * such as imgRect, curPhotoMatrix and count, and through the PhotoEditManager singleton, which
 * keeps the rotate count, saved selection and edit flags between visits. The mask and bitmap
 * methods rely on cropMaskView and imgRect, which exist only after the first matrix callback has
 * run.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.ui.CropMaskView;
import soldelia.forum.ui.DecoTextView;
import soldelia.forum.ui.DrawPanel;
import soldelia.forum.ui.DrawView;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.PhotoEditManager.SelectedPos;
import soldelia.forum.util.TUtil;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener;

/**
 * Holds the screen's view references, the current image geometry and the crop ratios that the two
 * matrix listeners and the click handlers below read and write.
 */
public class TestCropRotateActivity extends AppFragmentActivity {
    /**
     * Mask edges as fractions of imgRect. They are written just before the bitmap is replaced (by
     * the first listener and by rotatePhoto) and read by the second listener to rebuild the mask
     * on the new image rect. For a 1000x1000 rect with the mask inset 100 px on each side, all
     * four are 0.1.
     */
    private float ratioLeft;
    private float ratioTop;
    private float ratioRight;
    private float ratioBottom;

    private DrawView mDrawView;

    /**
     * Drawing state copied from PhotoEditManager in the posted load step, only when the manager
     * returns a non-null picture list.
     */
    private ArrayList<DrawPanel.PaintAction> pictures;
    private int currentColor;
    private int currentStrokeWidth;

    private final int INIT_ASPECT_X = 0;
    private final int INIT_ASPECT_Y = 0;
    private ViewGroup wrapperRatio, bottomToolMenu;
    /**
     * picPath is the file decoded in onCreate and outputPath is the file doCrop writes; both come
     * from intent extras whose keys are upper-cased before lookup.
     */
    private String picPath, outputPath;
    /**
     * bmPhoto is the decoded source, also used for the ratio previews; bmFinish is the composed
     * result from combinePicWithDrawview and takes priority over the plain crop when saving or
     * downloading.
     */
    Bitmap bmPhoto, bmFinish;
    
    private ImageView imgPhoto;
    private CropMaskView cropMaskView;

    /**
     * Copy of the mask rect, read back after each listener sets the mask boundary.
     */
    private RectF rectMask;
    
    /**
     * Size of the bitmap currently shown; rotatePhoto refreshes it so calPhotoRectBoundary sees
     * the swapped sides after a quarter turn.
     */
    private int bmPhotoWidth;
    private int bmPhotoHeight;
    /**
     * Last display matrix. Its translation is the image's top-left in view pixels, which
     * getMaskPosition and getCanvasPicsBitmap subtract from the mask rect.
     */
    private Matrix curPhotoMatrix = new Matrix();
    /**
     * Displayed image bounds from calPhotoRectBoundary. It is null until the first matrix
     * callback, and the ratio click listeners skip the mask while it is null.
     */
    private RectF imgRect;
    
    /**
     * Overlay that both listeners empty and refill: first with PhotoEditManager's views around the
     * picture, later with a DrawView.
     */
    private RelativeLayout editorLayer;
    
    private PhotoViewAttacher mAttacher;
    
    private DrawPanel mDrawPanel;
    
    /**
     * Size and offset ratios of the new image rect against the previous one, computed in the
     * second listener. The width ratio divides by the old height because a quarter turn swaps the
     * sides.
     */
    private float picRatioWidth;
    private float picRatioHeight;
    private float picRatioTop;
    private float picRatioLeft;
    
    /**
     * Value of the KEY_FROM extra, or null when the intent has no extras.
     */
    private String from = null;
    
    /**
     * Replaced by PhotoEditManager's list, paint and segments during onCreate and the posted load,
     * so these initial objects matter only until then.
     */
    private ArrayList<DecoTextView> decoList = new ArrayList<DecoTextView>();
    private Paint paint = new Paint();
    private ArrayList<DrawPanel.Point> currentSegments = new ArrayList<DrawPanel.Point>();
    
    /**
     * Runs once after the attacher is first installed. It unregisters itself at the end, and later
     * matrix changes go to the second listener once rotatePhoto installs it.
     */
    private final OnMatrixChangedListener mOnMatrixChangedListener = new OnMatrixChangedListener() {

        @Override
        public void onMatrixChanged(final RectF rect) {
            // The display matrix (base * zoom) that produced rect.
            final Matrix matrix = mAttacher.getDisplayMatrix();
            // Kept as a new Matrix so curPhotoMatrix holds this callback's values.
            curPhotoMatrix = new Matrix(matrix);
            // Image bounds for this matrix, also handed to the manager as the origin rect.
            imgRect = calPhotoRectBoundary(matrix);
            PhotoEditManager.getInstance(TestCropRotateActivity.this).setOriginImgRect(imgRect);

            // A fresh mask sized to the image replaces anything in the canvas group, so only one
            // CropMaskView is on screen and cropMaskView refers to it.
            cropMaskView = new CropMaskView(TestCropRotateActivity.this, 0, 0, imgRect.width(), imgRect.height());
            cropMaskView.setRectBoundary(imgRect);
            final ViewGroup canvas = (ViewGroup) findViewById(R.id.canvas);
            canvas.removeAllViews();
            canvas.addView(cropMaskView);
            // Cleared first so addViewsAroundPic does not stack a second set of views on the
            // overlay.
            editorLayer.removeAllViews();
            PhotoEditManager.getInstance(TestCropRotateActivity.this)
                    .addViewsAroundPic(TestCropRotateActivity.this, imgRect, editorLayer.getHeight(), editorLayer,
                                       R.color.transparent);
            rectMask = cropMaskView.getRectMask();

            getMaskPosition();
            //当前rectmask的topleft到图片中间的距离 计算出抠出的位置（map中定位的位置）
            final float x_translate = imgRect.width() / 2 - Math.abs(rectMask.left);
            final float y_translate = imgRect.height() / 2 - Math.abs(rectMask.left);
            //在图片中的位置
            final float new_right = rectMask.right + x_translate;
            final float new_bottom = rectMask.bottom + y_translate;
            //结束点的位置
            final float new_right2 = new_right + Math.abs(rectMask.left);
            final float new_bottom2 = new_bottom + Math.abs(rectMask.top);
            
            ratioLeft = (imgRect.height() - new_bottom2) / imgRect.height();
            ratioTop = x_translate / imgRect.width();
            ratioRight = y_translate / imgRect.height();
            ratioBottom = (imgRect.width() - new_right2) / imgRect.width();

            // Detaching stops this one-time setup from running again; update then recomputes the
            // matrix with zoom enabled.
            mAttacher.setOnMatrixChangeListener(null);
            mAttacher.setZoomable(true);
            mAttacher.update();
            // Deferred to a later message on the main thread's queue, so it runs after this
            // callback returns.
            new Handler().post(new Runnable(){

                @Override
                public void run() {
                    if (imgRect != null) {
                    float originRight = imgRect.right;
                    float originLeft = imgRect.left;
                    float originBottom = imgRect.bottom;
                    float originTop = imgRect.top;
                    SelectedPos mSelectedPos = PhotoEditManager.getInstance(TestCropRotateActivity.this).getmSelectedPos();
                    boolean isEidted = PhotoEditManager.getInstance(TestCropRotateActivity.this).isEidted();
                    // count is taken from the manager so that quarter turns made on an earlier
                    // visit to this screen are restored.
                    count = PhotoEditManager.getInstance(TestCropRotateActivity.this).getRotateCount();
                    
                    if(mSelectedPos == null){
                        originLeft = imgRect.left;
                        originTop = imgRect.top;
                        originRight = imgRect.right;
                        originBottom = imgRect.bottom;
                    }
                    
                    // With no saved rotation, the current image size is stored as the draw size.
                    // If the manager flags an earlier edit, the saved selection is redrawn once
                    // and the flag is cleared.
                    if(count > 0){
                    }else{
                        PhotoEditManager.getInstance(TestCropRotateActivity.this).setDrawPicWidth(imgRect.width());
                        PhotoEditManager.getInstance(TestCropRotateActivity.this).setDrawPicHeight(imgRect.height());
                        if(isEidted){
                            redrawMask();
                            PhotoEditManager.getInstance(TestCropRotateActivity.this).setIsEidted(false);
                        }  
                    }
                    }    
                    PhotoEditManager.getInstance(TestCropRotateActivity.this)
                    .addViewsAroundPic(TestCropRotateActivity.this, imgRect, editorLayer.getHeight(), editorLayer,
                                       R.color.transparent);
                    // A saved rotation is reapplied in one step; for example, count 3 gives
                    // rotatePhoto(270). Otherwise the initial rect and canvas size are recorded
                    // and rotatePhoto(360) runs, which keeps the orientation but still rebuilds
                    // the bitmap and installs the second listener.
                    if(PhotoEditManager.getInstance(TestCropRotateActivity.this).getRotateCount()>0){
                        count = PhotoEditManager.getInstance(TestCropRotateActivity.this).getRotateCount();
                        rotatePhoto(90*count,false,false);
                    }else{
                        PhotoEditManager.getInstance(TestCropRotateActivity.this).setInitImgRect(imgRect);
                        PhotoEditManager.getInstance(TestCropRotateActivity.this).setInitCanvasHeight(editorLayer.getHeight());
                        PhotoEditManager.getInstance(TestCropRotateActivity.this).setInitCanvasWidth(editorLayer.getWidth());
                        rotatePhoto(360,false,false);
                    }
                }});
        }
    };
    /**
     * Installed by each rotatePhoto call that finds a bitmap. It runs on the next matrix change,
     * compares the new image rect with the previous imgRect, rebuilds the overlay and the mask for
     * the rotated image, and then unregisters itself.
     */
    private final OnMatrixChangedListener mNewOnMatrixChangedListener = new OnMatrixChangedListener() {

                                                          @Override
                                                          public void onMatrixChanged(final RectF rect) {
                                                              // The display matrix (base * zoom) that produced rect.
                                                              final Matrix matrix = mAttacher.getDisplayMatrix();
                                                              curPhotoMatrix = new Matrix(matrix);
                                                              // Both ratios cross axes because a quarter turn
                                                              // swaps width and height: a new rect 600 wide
                                                              // against an old one 800 high gives a picRatioWidth
                                                              // of 0.75.
                                                              picRatioWidth = calPhotoRectBoundary(matrix).width()/ imgRect.height();
                                                              picRatioHeight = calPhotoRectBoundary(matrix).height()/ imgRect.width();
                                                              
                                                              
                                                              PhotoEditManager.getInstance(TestCropRotateActivity.this).setRotatedScaleX(picRatioWidth);
                                                              PhotoEditManager.getInstance(TestCropRotateActivity.this).setRotatedScaleY(picRatioHeight);
                                                              
                                                              picRatioTop = imgRect.left/calPhotoRectBoundary(matrix).top;
                                                              
                                                              float ratio_crop =  imgRect.left;
                                                              float ratio_pic = picRatioTop;
                                                              
                                                              try{
                                                                  picRatioLeft = imgRect.top
                                                                          / calPhotoRectBoundary(matrix).left;
                                                              }catch(Exception e){
                                                                  picRatioLeft = 0;
                                                              }
                                                              
                                                              // imgRect is replaced only after the ratios above,
                                                              // because they need the previous rect.
                                                              imgRect = calPhotoRectBoundary(matrix);
                                                              PhotoEditManager.getInstance(TestCropRotateActivity.this).setOriginImgRect(imgRect);

                                                              // Posted so that the views around the picture are
                                                              // added after this callback, using the new imgRect.
                                                              new Handler().post(new Runnable(){

                                                                  @Override
                                                                  public void run() {
                                                                      PhotoEditManager.getInstance(TestCropRotateActivity.this)
                                                                      .addViewsAroundPic(TestCropRotateActivity.this, imgRect, editorLayer.getHeight(), editorLayer,
                                                                                         R.color.transparent);
                                                                  }});
                                                              
                                                              // Every quarter-turn index from 0 to 3 stores the
                                                              // same two text scale factors in the manager;
                                                              // Math.abs maps a negative remainder into that
                                                              // range.
                                                              int rotate = Math.abs(count % 4);
                                                              switch (rotate) {
                                                                  case 0:
                                                                      if (null != imgRect) {
                                                                          PhotoEditManager.getInstance(TestCropRotateActivity.this).setScaleX_for_text(picRatioWidth);
                                                                          PhotoEditManager.getInstance(TestCropRotateActivity.this).setScaleY_for_text(picRatioHeight);
                                                                      }
                                                                      break;
                                                                  case 1:
                                                                      if (null != imgRect) {
                                                                          PhotoEditManager.getInstance(TestCropRotateActivity.this).setScaleX_for_text(picRatioWidth);
                                                                          PhotoEditManager.getInstance(TestCropRotateActivity.this).setScaleY_for_text(picRatioHeight);
                                                                      }
                                                                      break;
                                                                  case 2:
                                                                      PhotoEditManager.getInstance(TestCropRotateActivity.this).setScaleX_for_text(picRatioWidth);
                                                                      PhotoEditManager.getInstance(TestCropRotateActivity.this).setScaleY_for_text(picRatioHeight);
                                                                      break;
                                                                  case 3:
                                                                      if (null != imgRect) {
                                                                          PhotoEditManager.getInstance(TestCropRotateActivity.this).setScaleX_for_text(picRatioWidth);
                                                                          PhotoEditManager.getInstance(TestCropRotateActivity.this).setScaleY_for_text(picRatioHeight);
                                                                      }
                                                                      break;
                                                              }
                                                              
                                                              // A new DrawView replaces the overlay and turns with
                                                              // the image by 90 degrees per count; for example,
                                                              // count 5 gives 450 degrees and index 1.
                                                              mDrawView = new DrawView(TestCropRotateActivity.this,true);
                                                              editorLayer.removeAllViews();

                                                              count = PhotoEditManager.getInstance(TestCropRotateActivity.this).getRotateCount();
                                                              mDrawView.setRotation(90*count);
                                                              rotate = Math.abs(count % 4);
                                                              // Only odd quarter turns (1 and 3) scale the
                                                              // DrawView, since there its sides are swapped
                                                              // against the image; indexes 0 and 2 leave it
                                                              // unscaled.
                                                              switch (rotate) {
                                                              case 0:
                                                                  break;
                                                              case 1:
                                                                  if (null != imgRect) {
                                                                      mDrawView.setScaleX(picRatioWidth);
                                                                      mDrawView.setScaleY(picRatioHeight);
                                                                  }
                                                                  break;
                                                              case 3:
                                                                  if (null != imgRect) {
                                                                      mDrawView.setScaleX(picRatioWidth);
                                                                      mDrawView.setScaleY(picRatioHeight);
                                                                  }
                                                                  break;
                                                              }
                                                              
                                                              editorLayer.addView(mDrawView);
                                                              
                                                              // The mask boundary moves to the new rect before the
                                                              // mask position is recomputed.
                                                              cropMaskView.setRectBoundary(imgRect);
                                                              rectMask = cropMaskView.getRectMask();
                                                              
                                                              // Turns the saved fractions back into mask edges
                                                              // relative to the rect centre. With a 1000x1000 rect
                                                              // and all ratios at 0.1, the positions are 100, 100,
                                                              // 900 and 900; subtracting the 500 half sizes gives
                                                              // -400, -400, 400, 400, the same mask as in the
                                                              // first listener's example.
                                                              float rect_width = imgRect.right - imgRect.left;
                                                              float rect_height = imgRect.bottom-imgRect.top;
                                                              float left_aspect = rect_width/2;
                                                              float top_aspect = rect_height/2;
                                                              float right_aspect = rect_width/2;
                                                              float bottom_aspect = rect_height/2;
                                                              
                                                              float left_pos = rect_width*ratioLeft;
                                                              float top_pos = rect_height*ratioTop;
                                                              float right_pos = imgRect.width()-rect_width*ratioRight;
                                                              float bottom_pos = imgRect.height()-rect_height*ratioBottom;
                                                              left_aspect = left_pos - left_aspect;
                                                              top_aspect = top_pos - top_aspect;
                                                              right_aspect = right_pos - right_aspect;
                                                              bottom_aspect = bottom_pos - bottom_aspect ;
                                                              boolean isEidted = PhotoEditManager.getInstance(TestCropRotateActivity.this).isEidted();
                                                              // After a rotation with the edited flag set, the
                                                              // saved selection takes priority over the ratio
                                                              // placement, and the flag is cleared so it is used
                                                              // only once.
                                                              if(count>=1 && isEidted){
                                                                  redrawMask();
                                                                  PhotoEditManager.getInstance(TestCropRotateActivity.this).setIsEidted(false);
                                                              }else{
                                                                  cropMaskView.setAspect(left_aspect, top_aspect , right_aspect, bottom_aspect);
                                                              }
                                                              // Unregistering makes this placement happen once per
                                                              // rotatePhoto call rather than on every zoom or pan.
                                                              mAttacher.setOnMatrixChangeListener(null);
                                                              mAttacher.setZoomable(true);
                                                              mAttacher.update();

                                                          }
                                                      };

    /**
     * Bounds of the shown image in view pixels. A bitmap at least as wide for its height as the
     * view fills the view width and its height is scaled; a narrower one fills the view height. Example: bitmap 2000x1000,
     * view 1080 wide, top offset 300 gives bottom = 1080*1000/2000 + 300 = 840.
     */
    private RectF calPhotoRectBoundary(final Matrix matrix) {
        final float[] values = new float[9];
        matrix.getValues(values);
        final float left0 = values[Matrix.MTRANS_X];
        final float top0 = values[Matrix.MTRANS_Y];
        final RectF rect = new RectF();
        // Compares the bitmap's aspect ratio with the view's by cross-multiplying; the long casts
        // keep the products from overflowing int.
        if ((long) bmPhotoWidth * imgPhoto.getHeight() >= (long) bmPhotoHeight * imgPhoto.getWidth()) {
            rect.left = left0;
            rect.top = top0;
            rect.right = imgPhoto.getWidth();
            rect.bottom = (float) imgPhoto.getWidth() * bmPhotoHeight / bmPhotoWidth + top0;
        } else {
            rect.left = left0;
            rect.top = top0;
            rect.right = (float) imgPhoto.getHeight() * bmPhotoWidth / bmPhotoHeight + left0;
            rect.bottom = imgPhoto.getHeight();
        }
        return rect;
    }

    /**
     * The first call returns null when no bitmap drawable is shown, which ends doCrop early; the
     * second call crops again and also composes bmFinish. Either the composed image or the plain
     * crop is written as a JPEG at quality 100. RESULT_OK is set only after the write succeeds,
     * and any exception still leaves the screen.
     */
    private void doCrop() {
        if (getCanvasPicsBitmap(false) == null) return;
        final Bitmap bm = getCanvasPicsBitmap(true);
        final Bitmap bmToSave = bmFinish != null ? bmFinish : bm;
        try {
            File file = new File(outputPath);
            OutputStream out = new FileOutputStream(file);
            // The finally block closes the stream even when compress or flush throws; the
            // exception then reaches the outer catch.
            try {
                bmToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }

            // The launching intent is returned as the result data before leaving.
            setResult(RESULT_OK, getIntent());
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
            this.onBackPressed();
        }
    }

    /**
     * Crops the shown bitmap to the mask. Mask edges are taken relative to the image origin from
     * curPhotoMatrix, scaled from view pixels to bitmap pixels, clamped and copied. Returns null
     * when imgPhoto has no bitmap drawable; with isLastAction set, it also composes bmFinish from
     * the crop and the overlay.
     */
    private Bitmap getCanvasPicsBitmap(boolean isLastAction) {
        // 获取坐标元素（用于计算cropMask在真实图片里的位置）
        final RectF rectF = cropMaskView.getRectMask();
        final float[] values = new float[9];
        curPhotoMatrix.getValues(values);
        final float left0 = values[Matrix.MTRANS_X];
        final float top0 = values[Matrix.MTRANS_Y];

        if (imgPhoto.getDrawable() != null
                && ((BitmapDrawable) imgPhoto.getDrawable()).getBitmap() != null) {
            final Bitmap bmRotated = ((BitmapDrawable) imgPhoto.getDrawable()).getBitmap();

            final float sX;
            final float sY;
            // The scale follows how the image fits the view. A positive left offset means it fills
            // the view height, a non-negative top offset means it fills the width, and otherwise 1
            // is used. Example: a 1024x768 bitmap in a 1080-wide view with left0 of 0 and top0 of
            // 300 gives sX = 1024/1080, about 0.948, so a mask left of 100 maps to pixel 95.
            if (left0 > 0) {
                sX = bmRotated.getHeight() / (float) imgPhoto.getHeight();
                sY = sX;
            } else if (top0 >= 0) {
                sX = bmRotated.getWidth() / (float) imgPhoto.getWidth();
                sY = sX;
            } else {
                sX = 1;
                sY = 1;
            }

            int sLeft = Math.round((rectF.left - left0) * sX);
            int sTop = Math.round((rectF.top - top0) * sY);
            int sWidth = Math.round(rectF.width() * sX);
            int sHeight = Math.round(rectF.height() * sY);

            final MaskPosition mMaskPosition = getMaskPosition();
            Bitmap bm = ((BitmapDrawable) imgPhoto.getDrawable())
                    .getBitmap();

            // 裁切範圍超出圖片時改由邊緣開始, 尺寸不超過圖片本身
            if (bm.getHeight() - Math.abs(sTop) - sHeight < 0) {
                sTop = 0;
            }
            if (bm.getWidth() - Math.abs(sLeft) - sWidth < 0) {
                sLeft = 0;
            }
            if (bm.getWidth() - sWidth <= 0) {
                sWidth = bm.getWidth();
            }
            if (bm.getHeight() - sHeight <= 0) {
                sHeight = bm.getHeight();
            }

            sLeft = sLeft > 0 ? sLeft : 0;
            sTop = sTop > 0 ? sTop : 0;

            Bitmap bmRotated2 = Bitmap.createBitmap(bm, sLeft,
                                                        sTop, sWidth,
                                                        sHeight);
            // Records the crop in bitmap pixels in the manager on every call, whether or not
            // isLastAction is set.
            PhotoEditManager.getInstance(TestCropRotateActivity.this).setmCropPos(new PhotoEditManager.SelectedPos(sLeft, sTop, sWidth,
                                                                                                                   sHeight));
            if(isLastAction){
                // The overlay is combined using the mask offsets in view pixels from
                // getMaskPosition, not the scaled bitmap values above.
                bmFinish = PhotoEditManager.getInstance(TestCropRotateActivity.this).combinePicWithDrawview(bmRotated2, editorLayer, imgRect,
                                                                                (int) MaskPosition.getLeft(mMaskPosition),(int) MaskPosition.getTop(mMaskPosition), 
                                                                                (int) MaskPosition.getWidth(mMaskPosition), (int) MaskPosition.getHeight(mMaskPosition));
            }                     
            return bmRotated2;
        }
        return null;
    }

    /**
     * Gives the mask rect in view pixels relative to the image's top-left from curPhotoMatrix,
     * with no scaling, or null when no bitmap is shown. Note that the MaskPosition constructor
     * takes height before width.
     */
    private MaskPosition getMaskPosition() {
        // 获取坐标元素（用于计算cropMask在真实图片里的位置）
        final RectF rectF = cropMaskView.getRectMask();
        final float[] values = new float[9];
        curPhotoMatrix.getValues(values);
        final float left0 = values[Matrix.MTRANS_X];
        final float top0 = values[Matrix.MTRANS_Y];

        if (imgPhoto.getDrawable() != null
                && ((BitmapDrawable) imgPhoto.getDrawable()).getBitmap() != null) {
            final Bitmap bmRotated = ((BitmapDrawable) imgPhoto.getDrawable()).getBitmap();
            final int sLeft = Math.round((rectF.left - left0) * 1);
            final int sTop = Math.round((rectF.top - top0) * 1);
            final int width2 = Math.round(rectF.width() * 1);
            final int height2 = Math.round(rectF.height() * 1);
            final MaskPosition mp = new MaskPosition(sLeft, sTop, height2, width2);
            return mp;
        } else {
            return null;
        }
    }

    /**
     * Clicks the first ratio option 250 ms later. If imgRect is still null at that point, the
     * click listener leaves the mask unchanged. Does nothing when wrapperRatio was not found.
     */
    private void initDefaultRatioCrop() {
        if (wrapperRatio == null) return;
        wrapperRatio.postDelayed(() -> runDefaultRatioClick(), 250);
    }

    /**
     * Fills each tagged ratio option's first child ImageView with a scaled copy of the photo. Tags
     * must read as two comma-separated integers, or parseInt throws. Equal values use a fixed 50
     * dp width, with a height of 40 dp when the value is 0 or less and 50 dp otherwise. Other tags
     * use the bitmap size, swapped for a taller-than-wide tag and swapped again when the loaded
     * width is not larger than the height. Example: tag 3,4 on a 1024x768 bitmap gives a 768x1024
     * preview.
     */
    private void initPreview() {
        for (int i = 0; i < wrapperRatio.getChildCount(); i++) {
            if (wrapperRatio.getChildAt(i) instanceof LinearLayout) {
                if (wrapperRatio.getChildAt(i).getTag() != null) {
                    final String strTags = wrapperRatio.getChildAt(i).getTag().toString();
                    final String[] tags = strTags.split(",");
                    ImageView imgToLoad = ((ImageView) ((LinearLayout) wrapperRatio.
                            getChildAt(i)).getChildAt(0));
                    imgToLoad.setImageBitmap(bmPhoto);
                    Bitmap tmpBitmap = ((BitmapDrawable) imgToLoad.getDrawable()).getBitmap();

                    int loadWidth, loadHeight;
                    final int tagX = Integer.parseInt(tags[0]);
                    final int tagY = Integer.parseInt(tags[1]);
                    if (tagY == tagX) { // tag 裡設定的寬度高度相同時使用固定尺寸
                        loadWidth = TUtil.convertDipToPx(this, 50);
                        loadHeight = TUtil.convertDipToPx(this, tagY <= 0 ? 40 : 50);
                    } else {
                        loadWidth = tmpBitmap.getWidth();
                        loadHeight = tmpBitmap.getHeight();
                    }

                    int w = 0;
                    int h = 0;
                    if (tagX < tagY) {
                        w = loadHeight;
                        h = loadWidth;
                    } else {
                        w = loadWidth;
                        h = loadHeight;
                    }
                    if (loadWidth <= loadHeight) {
                        int tmp = h;
                        h = w;
                        w = tmp;
                    }                    
                    
                    //set preview pic
                    ((ImageView) ((LinearLayout) wrapperRatio.
                                  getChildAt(i)).getChildAt(0))
                                  .setImageBitmap(Bitmap.createScaledBitmap(tmpBitmap, w,
                                                      h, false));
                }
            }
        }
    }

    /**
     * Clicking the first child runs the listener set in onCreate, which applies that child's tag
     * ratio to the mask once imgRect is known.
     */
    private void runDefaultRatioClick() {
        if (wrapperRatio.getChildCount() > 0) {
            wrapperRatio.getChildAt(0).performClick();// 触发第一个元素的item点击事件（触发后会自动根据tag里面的高度、宽度将截取框设置好）
        }
        TUtil.log("EditPicCrop", "initDefaultRatioCrop()");
    }

    /**
     * Leaves without the manager clearing that the finish and back buttons perform, and without an
     * exit animation; the manager's stored bitmap and selection stay in place.
     */
    private void quitWithoutClearBitmap() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Number of quarter turns applied. The rotate button increments it, and both listeners reload
     * it from the manager.
     */
    int count = 0;

    /**
     * Moves the mask to the selection saved in the manager, turning its top-left-based offsets
     * into centre-based ones by subtracting half of imgRect's size. Example: imgRect 1000x800 and
     * a saved selection of 100, 50, 600x400 give -400, -350, 200, 50. With no saved selection
     * nothing changes; with imgRect null no shift is applied.
     */
    private void redrawMask() {
        SelectedPos mSelectedPos = PhotoEditManager.getInstance(TestCropRotateActivity.this).getmSelectedPos();
        if(mSelectedPos != null ){
            float crop_origin_width = 0;
            float crop_origin_height = 0;
            
            if  (imgRect!=null) {
                crop_origin_width = imgRect.right - imgRect.left;
                crop_origin_height = imgRect.bottom-imgRect.top;
            }
            
            float left_pos = mSelectedPos.left  ;
            float top_pos = mSelectedPos.top ;
            float right_pos = mSelectedPos.left + mSelectedPos.width ;
            float bottom_pos = mSelectedPos.top + mSelectedPos.height;
            
            left_pos = left_pos-crop_origin_width/2;
            top_pos = top_pos-crop_origin_height/2;
            right_pos = right_pos-crop_origin_width/2;
            bottom_pos = bottom_pos-crop_origin_height/2;
            cropMaskView.setAspect(left_pos, top_pos, right_pos, bottom_pos); 
        }
    }

    /**
     * Builds the new bitmap from the one currently shown, so successive calls add up: two
     * 90-degree calls give a half turn. A horizontal flip takes precedence over a vertical one,
     * and either flip ignores angle. Before the swap triggers a matrix change, the mask is saved
     * as ratios of the old imgRect for the second listener.
     */
    private void rotatePhoto(float angle, boolean flip_x, boolean flip_y) {
        imgPhoto.setScaleType(ScaleType.CENTER);
        if (imgPhoto.getDrawable() != null && ((BitmapDrawable) imgPhoto.getDrawable()).getBitmap() != null) {
            Bitmap bm = ((BitmapDrawable) imgPhoto.getDrawable()).getBitmap();
            Bitmap bitmap;
            Matrix matrix = new Matrix();
            if (flip_x) {
                matrix.postScale(-1, 1); // 镜像水平翻转
            } else if (flip_y) {
                matrix.postScale(1, -1); // 镜像垂直翻转
            } else {
                matrix.setRotate(angle);
            }
            bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            imgPhoto.setImageBitmap(bitmap);

            bmPhotoWidth = bitmap.getWidth();
            bmPhotoHeight = bitmap.getHeight();
            final ViewGroup canvas = (ViewGroup) findViewById(R.id.canvas);
            // getMaskPosition cannot return null here, because the enclosing check has already
            // found a bitmap. Example with a 1000x1000 imgRect and a mask at 100,100 sized
            // 800x800: r and b are 900, so ratioLeft and ratioBottom are 0.1, and ratioTop and
            // ratioRight are 100/1000 = 0.1.
            final MaskPosition mMaskPosition = getMaskPosition();
            float l = Math.abs(MaskPosition.getLeft(mMaskPosition)); 
            float t = Math.abs(MaskPosition.getTop(mMaskPosition));
            float r = MaskPosition.getWidth(mMaskPosition);
            float b = MaskPosition.getHeight(mMaskPosition);
            r =  Math.abs(MaskPosition.getLeft(mMaskPosition)) + r;
            b =  Math.abs(MaskPosition.getTop(mMaskPosition)) + b;
            ratioLeft = (imgRect.height() - b) / imgRect.height();

            ratioTop = l / imgRect.width();
            ratioRight = t / imgRect.height();
            ratioBottom = (imgRect.width() - r) / imgRect.width();
            PhotoEditManager.getInstance(TestCropRotateActivity.this).setChaningTab(false);
            // update makes the attacher recompute its matrix for the new bitmap, which calls the
            // listener just installed.
            mAttacher.setOnMatrixChangeListener(mNewOnMatrixChangedListener);
            mAttacher.update();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets up the layout in portrait, reads the paths, posts the bitmap load, wires up the ratio
     * options and schedules the default ratio click. Work that needs the loaded bitmap happens
     * only in the posted step.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_crop_rotate);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Get arguments
        final Bundle args = getIntent().getExtras();
        if (args != null) {
            picPath = TUtil.Null2Str(args.getString("srcPicPath".toUpperCase()));
            outputPath = TUtil.Null2Str(args.getString("outputPath".toUpperCase()));
            from = args.getString("KEY_FROM");
        }
        
        final IconView imgCrop = (IconView) findViewById(R.id.imgCrop);
        imgCrop.updateIconColor(imgCrop.getContext(), R.color.app_orange);
        
        editorLayer = (RelativeLayout) findViewById(R.id.editorLayer);
        decoList = PhotoEditManager.getInstance(TestCropRotateActivity.this).getDecoList();

        bottomToolMenu = (ViewGroup) findViewById(R.id.bottomToolMenu);

        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
        // Posted to run after onCreate returns. Any exception thrown while loading or setting up
        // finishes the activity.
        Handler gifGenerateHandler = new Handler();
        gifGenerateHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The manager's bitmap is cleared before the new photo is decoded with the
                    // 1024 by 1024 limits passed to ImageUtil.
                    PhotoEditManager.getInstance(TestCropRotateActivity.this).clearBitmap();
                    bmPhoto = ImageUtil.getSizeLimitedBitmap(TestCropRotateActivity.this, 1024.0F, 1024.0F, Uri.fromFile(new File(picPath)));
                    bmPhotoWidth = bmPhoto.getWidth();
                    bmPhotoHeight = bmPhoto.getHeight();
                    imgPhoto.setImageBitmap(bmPhoto);
                    initPreview();
                    //获取imageview的缩放参数
                    // No fling, no shrinking below the fitted size.
                    mAttacher = new FittedPhotoViewAttacher(imgPhoto);
                    // The first listener is registered here; the attacher's first matrix change
                    // then builds the mask.
                    mAttacher.setOnMatrixChangeListener(mOnMatrixChangedListener);
                    
                    pictures = PhotoEditManager.getInstance(TestCropRotateActivity.this).getPictures();
                    if(pictures!=null){
                        mDrawPanel = PhotoEditManager.getInstance(TestCropRotateActivity.this).getPanel();
                        currentSegments = PhotoEditManager.getInstance(TestCropRotateActivity.this).getCurrentSegments();
                        paint = PhotoEditManager.getInstance(TestCropRotateActivity.this).getPaint();
                        currentColor = PhotoEditManager.getInstance(TestCropRotateActivity.this).getCurrentColor();
                        currentStrokeWidth = PhotoEditManager.getInstance(TestCropRotateActivity.this).getCurrentStrokeWidth();
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
        //메뉴버튼
        wrapperRatio = (ViewGroup) findViewById(R.id.wrapperRatio);

        // Every LinearLayout child gets a click listener; clicking an untagged one does nothing.
        for (int i = 0; i < wrapperRatio.getChildCount(); i++) {
            if (wrapperRatio.getChildAt(i) instanceof LinearLayout) {
                if (wrapperRatio.getChildAt(i).getTag() != null) {
                    final String strTags = wrapperRatio.getChildAt(i).getTag().toString();
                }
                wrapperRatio.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            final String strTags = v.getTag().toString();
                            final String[] sTags = strTags.split(",");
                            final int tagX = Integer.parseInt(sTags[0]);
                            final int tagY = Integer.parseInt(sTags[1]);
                            
                            // The tag's two numbers and the image size go to setAspect; the call
                            // is skipped until imgRect exists.
                            if (imgRect != null) {
                                cropMaskView.setAspect(tagX, tagY, imgRect.width(),
                                                       imgRect.height());
                            }
                        }
                    }
                });

            }
        }

        // Scheduled after the click listeners above exist, because the default click relies on
        // them.
        initDefaultRatioCrop();
        
        AppFragment.applyInsetsTop(findViewById(R.id.wrapperCanvas));
        AppFragment.applyInsetsBottom(findViewById(R.id.bottomBarWrapper), false);
    }

    // 旋轉按鈕
    public void onMenuClick(View v) {
        
        // Each press adds a quarter turn. count is saved in the manager so the first listener can
        // restore it on a later visit, the mask's ratio is turned, and the shown bitmap is rotated
        // by 90 more degrees. After four presses count is 4, which the second listener treats as
        // index 0.
        if (v.getId() == R.id.lyReverse) {
            count++;
            TUtil.log("EditPicCrop", "testcrop click count "+count);
            PhotoEditManager.getInstance(TestCropRotateActivity.this).setRotateCount(count);
            if (cropMaskView != null) cropMaskView.rotateRatio();
            rotatePhoto(90, false, false);
        }
    }

    /**
     * Before acting on the button, every tool click stores the current crop bitmap and the mask
     * selection in the manager. It marks the photo as cropped when the mask is at least 1 px
     * smaller than the image in either direction. Example: an image of 1080x810 and a mask of
     * 1080x809.5 differ by under 1 px, so the photo counts as not cropped.
     */
    public void onToolClick(View v) {
        final Intent intent = getIntent();
        
        intent.putExtra("KEY_FROM", "KEY_TO_CROP");
        PhotoEditManager.getInstance(TestCropRotateActivity.this).setBm(getCanvasPicsBitmap(false));
        
        MaskPosition mMaskPosition = getMaskPosition(); 
        PhotoEditManager.getInstance(TestCropRotateActivity.this)
                        .setmSelectedPos(new PhotoEditManager.SelectedPos(MaskPosition.getLeft(mMaskPosition), 
                                                                          MaskPosition.getTop(mMaskPosition),
                                                                          MaskPosition.getWidth(mMaskPosition),
                                                                          MaskPosition.getHeight(mMaskPosition),
                                                                          MaskPosition.getXInPic(mMaskPosition),
                                                                          MaskPosition.getYInPic(mMaskPosition)));
        
        boolean is_cuted = ((imgRect.width() - MaskPosition.getWidth(mMaskPosition) >= 1) 
                || (imgRect.height() - MaskPosition.getHeight(mMaskPosition) >= 1));
        
        PhotoEditManager.getInstance(TestCropRotateActivity.this).setIsCropped(is_cuted);
        
        // Draw and text switch tabs: they call setChaningTab(true), name the target in KEY_DIS and
        // return RESULT_SWITCH, keeping the manager's state.
        if (v.getId() == R.id.btnDraw) {
            PhotoEditManager.getInstance(TestCropRotateActivity.this).setChaningTab(true);
            intent.putExtra("KEY_DIS", "KEY_TO_DRAW");
            setResult(AttachPicEditActivity.RESULT_SWITCH, intent);
            quitWithoutClearBitmap();
        } else if (v.getId() == R.id.btnText) {
            PhotoEditManager.getInstance(TestCropRotateActivity.this).setChaningTab(true);
            intent.putExtra("KEY_DIS", "KEY_TO_TEXT");
            setResult(AttachPicEditActivity.RESULT_SWITCH, intent);
            quitWithoutClearBitmap();
        } else if (v.getId() == R.id.btnDownload) {
            getCanvasPicsBitmap(true);
            if(bmFinish!=null){
                PhotoEditManager.getInstance(TestCropRotateActivity.this).downloadPhoto(TestCropRotateActivity.this, bmFinish);
            }
            
        } else if (v.getId() == R.id.imgFinish) {
            PhotoEditManager.getInstance(TestCropRotateActivity.this).ga_log("ACTION_FINISH");
            this.doCrop();
            PhotoEditManager.getInstance(TestCropRotateActivity.this).clearBitmap();
            PhotoEditManager.getInstance(TestCropRotateActivity.this).clearAll();
        } else if (v.getId() == R.id.imgBack) {
            PhotoEditManager.getInstance(TestCropRotateActivity.this).ga_log("ACTION_CANCEL");
            finish();
            PhotoEditManager.getInstance(TestCropRotateActivity.this).clearBitmap();
            PhotoEditManager.getInstance(TestCropRotateActivity.this).clearAll();
        }
    }

    /**
     * Mask rect in view pixels relative to the image origin, with its edges, centre and position
     * measured from the image centre. As an inner class it reads the activity's imgRect in its
     * constructor, so it must be built only after imgRect is set.
     */
    public class MaskPosition implements Serializable {

        private final float bottom;
        private final float centerX;
        private final float centerY;
        private final float height;
        private final float left;
        private final float right;
        private final float top;
        private final float width;
        private final float x;
        private final float x_in_pic;
        private final float y;
        private final float y_in_pic;

        /**
         * The static getters take the instance as an argument and read its fields directly.
         */
        public static float getHeight(final MaskPosition value) {
            return value.height;
        }

        public static float getLeft(final MaskPosition value) {
            return value.left;
        }

        public static float getTop(final MaskPosition value) {
            return value.top;
        }

        public static float getWidth(final MaskPosition value) {
            return value.width;
        }

        public static float getXInPic(final MaskPosition value) {
            return value.x_in_pic;
        }

        public static float getYInPic(final MaskPosition value) {
            return value.y_in_pic;
        }

        /**
         * The parameter order puts height before width. x_in_pic and y_in_pic shift the offsets by
         * half of imgRect; with an imgRect 1000 wide and an x of -400, x_in_pic is 100.
         */
        public MaskPosition(final float x, final float y, final float height, final float width) {
            super();
            this.x = x;
            this.y = y;
            this.height = height;
            this.width = width;

            left = x;
            top = y;
            right = x + width;
            bottom = y + height;

            x_in_pic = imgRect.width() / 2 + x;
            y_in_pic = imgRect.height() / 2 + y;
            centerX = width / 2 + x;
            centerY = height / 2 + y;
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void runDefaultRatioClick(TestCropRotateActivity self) {
        // Same effect as calling the instance method: clicks the first ratio option if there is
        // one, then logs.
        self.runDefaultRatioClick();
    }
}
