/*
 * Lets the user choose a crop rectangle over a photo, then either saves the crop as a JPEG or
 * hands it to another editing tool. onCreate reads the source and output paths, wires the ratio
 * cells and posts a Runnable. That Runnable loads the bitmap (from the PhotoEditManager holder if
 * one is waiting, else from the file) and attaches the zoom helper. The first matrix change
 * freezes zooming and lays a CropMaskView over the fitted image. Crops map the mask rectangle from
 * view coordinates back to bitmap pixels using the saved matrix, and PhotoEditManager carries
 * bitmaps between editing screens.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.ui.CropMaskView;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.TUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

public class EditPicCropActivity extends AppFragmentActivity {
    private String picPath;
    private CropMaskView cropMaskView;
    /**
     * Bounds of the displayed image in view coordinates, set together with cropMaskView in the
     * first matrix callback, so it is non-null whenever cropMaskView is.
     */
    private RectF imgRect;
    private ImageView imgPhoto;
    private int bmPhotoWidth;
    private int bmPhotoHeight;
    private PhotoViewAttacher mAttacher;
    /**
     * Copy of the display matrix taken at that first callback; getCanvasPicsBitmap reads its
     * translation, so crops always use the geometry the mask was built on.
     */
    private Matrix curPhotoMatrix = new Matrix();
    private String outputPath;
    private final int INIT_ASPECT_X = 0;
    private final int INIT_ASPECT_Y = 0;
    /**
     * Non-null when the KEY_FROM extra was passed, which makes the tool bar slide in.
     */
    private String from = null;
    private ImageView mImgBack;
    private ViewGroup wrapperSubTool;
    private ViewGroup wrapperRatio;

    ImageView imgCustom;
    ImageView imgSquare;
    ImageView imgFourThree;
    ImageView imgThreeTwo;
    ImageView imgSixteenNine;
    Bitmap bmPhoto;

    /**
     * Skips super and leaves with no transition, clearing the shared bitmap; no result is set
     * here, so the caller gets whatever result was set earlier (RESULT_CANCELED if none).
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
        PhotoEditManager.getInstance(this).clearBitmap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pic_crop);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        Bundle extras = getIntent().getExtras();
        // 取得從上個Activity傳遞過來的資料
        if (extras != null){
            // Keys are upper-cased before lookup, so the sender must store them under the
            // upper-case names.
            picPath = TUtil.Null2Str(extras.getString("srcPicPath".toUpperCase()));
            outputPath = TUtil.Null2Str(extras.getString("outputPath".toUpperCase()));
            from = extras.getString("KEY_FROM");
        }

        IconView imgCrop = (IconView) findViewById(R.id.imgCrop);
        imgCrop.updateIconColor(imgCrop.getContext(), R.color.app_orange);

        TUtil.log("crop path -> " + picPath);

        wrapperSubTool = (ViewGroup) findViewById(R.id.wrapperSubTool);
        if (from != null) {
            Animation slide_in = AnimationUtils.loadAnimation(this,
                    R.anim.slide_in_left_partial);
            wrapperSubTool.startAnimation(slide_in);
        }
        LayoutInflater.from(this).inflate(R.layout.cell_edit_tool_crop,  wrapperSubTool);
        wrapperRatio = (ViewGroup) wrapperSubTool.findViewById(R.id.wrapperRatio);
        for (int index = 0; index < wrapperRatio.getChildCount();index++) {
            if (wrapperRatio.getChildAt(index) instanceof LinearLayout) {
                if (wrapperRatio.getChildAt(index).getTag()!=null)
                    wrapperRatio.getChildAt(index).getTag().toString();
                wrapperRatio.getChildAt(index).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ratio cells carry a tag of the form "x,y" with two integers; "4,3"
                        // passes 4 and 3 with the image rectangle's size. The null check ignores
                        // taps made before the first matrix change has created the mask.
                        if (v.getTag()!= null && cropMaskView != null) {
                            String strRatio = v.getTag().toString();
                            String[] ratioNum = strRatio.split(",");
                            int ratioX = Integer.parseInt(ratioNum[0]);
                            int ratioY = Integer.parseInt(ratioNum[1]);
                            cropMaskView.setAspect(ratioX, ratioY, imgRect.width(), imgRect.height());
                        }
                    }
                });
            }
        }


        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);

        Handler handlerInit = new Handler();
        // The load runs in a later pass of the main thread's queue rather than inside onCreate;
        // wrapperRatio is already set by then, which initPreview relies on.
        handlerInit.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A bitmap waiting in the shared holder (for example from a previous tool)
                    // wins over the file, and the holder is cleared once bmPhoto holds it.
                    if (PhotoEditManager.getInstance(EditPicCropActivity.this).getBm() != null) {
                        bmPhoto = PhotoEditManager.getInstance(EditPicCropActivity.this).getBm();
                        PhotoEditManager.getInstance(EditPicCropActivity.this).clearBitmap();
                    } else {
                        bmPhoto = ImageUtil.getSizeLimitedBitmap(EditPicCropActivity.this, 1024f, 1024f, Uri.fromFile(new File(picPath)));
                    }
                    bmPhotoWidth = bmPhoto.getWidth();
                    bmPhotoHeight = bmPhoto.getHeight();
                    imgPhoto.setImageBitmap(bmPhoto);
                    initPreview();
                    // No fling, no shrinking below the fitted size.
                    mAttacher = new FittedPhotoViewAttacher(imgPhoto);
                    mAttacher.setOnMatrixChangeListener(mOnMatrixChangedListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        mImgBack = (ImageView) findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                PhotoEditManager.getInstance(EditPicCropActivity.this).clearBitmap();
            }
        });

        AppFragment.applyInsetsTop(findViewById(R.id.wrapperCanvas));
        AppFragment.applyInsetsBottom(findViewById(R.id.bottomBarWrapper), false);
    }

    /**
     * Runs only once: it unregisters itself and disables zooming, so the mask and curPhotoMatrix
     * stay fixed to the first fitted layout.
     */
    private PhotoViewAttacher.OnMatrixChangedListener mOnMatrixChangedListener = new PhotoViewAttacher.OnMatrixChangedListener() {
        @Override
        public void onMatrixChanged(RectF rect) {
            // The display matrix (base * zoom) that produced rect.
            Matrix currentPhotoMatrix = mAttacher.getDisplayMatrix();

            curPhotoMatrix = new Matrix(currentPhotoMatrix);
            imgRect = calPhotoRectBoundary(currentPhotoMatrix);
            cropMaskView = new CropMaskView(EditPicCropActivity.this, 0, 0, imgRect.width(), imgRect.height());
            cropMaskView.setRectBoundary(imgRect);

            ViewGroup canvas = (ViewGroup) findViewById(R.id.canvas);
            // Clearing the canvas leaves exactly one mask in it.
            canvas.removeAllViews();
            canvas.addView(cropMaskView);
            mAttacher.setOnMatrixChangeListener(null);
            mAttacher.setZoomable(false);
        }
    };

    /**
     * Assumes the image is fitted to the view width when its aspect is at least the view's, and to
     * the view height otherwise, with tranX/tranY as the letterbox offset. Example: a 1024x768 bitmap in a
     * 1080-wide view gives bottom = 1080*768/1024 + tranY = 810 + tranY.
     */
    private RectF calPhotoRectBoundary(Matrix curPhotoMatrix) {
        float[] values = new float[9];
        curPhotoMatrix.getValues(values);

        float tranX = values[2];
        float tranY = values[5];

        RectF r = new RectF();


        // Cross-multiplying in long compares bitmap aspect with view aspect without division or
        // int overflow. Example: a 600x1600 bitmap in a 1080x1920 view gives 1,152,000 <
        // 1,728,000, so the else branch sets right = 1920*600/1600 + tranX = 720 + tranX.
        if ((long) bmPhotoWidth * imgPhoto.getHeight() >= (long) bmPhotoHeight * imgPhoto.getWidth()) {
            r.left = tranX;
            r.top = tranY;
            r.right = imgPhoto.getWidth();
            r.bottom = ((float) imgPhoto.getWidth() * bmPhotoHeight / bmPhotoWidth) + tranY;
        } else {
            r.left = tranX;
            r.top = tranY;
            // Integer division here, so the width is truncated to whole pixels.
            r.right = (imgPhoto.getHeight() * bmPhotoWidth / bmPhotoHeight) + tranX;
            r.bottom = imgPhoto.getHeight();
        }

        return r;
    }


    private void doCrop() {

        Bitmap sourceBitmap;
        // No drawable means nothing to crop, so the activity stays open.
        if (getCanvasPicsBitmap() == null)
            return;

        sourceBitmap = getCanvasPicsBitmap();

        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(new File(outputPath));
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();

            // The result is the incoming Intent itself; the crop is only on disk at outputPath.
            // onBackPressed then finishes and clears the shared bitmap.
            setResult(RESULT_OK, getIntent());
            onBackPressed();

        } catch (Exception e) {
            e.printStackTrace();
            // On a write failure the screen still closes, but without RESULT_OK.
            onBackPressed();
        } finally {
            // Closes the stream when an exception skipped the close above; a repeated close after
            // success is caught and ignored.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private Bitmap getCanvasPicsBitmap() {
        // Requires cropMaskView to exist; onToolClick checks that before any path reaches here.
        RectF cropRect = cropMaskView.getRectMask();

        float[] values = new float[9];
        curPhotoMatrix.getValues(values);

        float tranX = values[2];
        float tranY = values[5];

        Bitmap bmOrigin = null;
        if (imgPhoto.getDrawable() == null || ((BitmapDrawable) imgPhoto.getDrawable()).getBitmap() == null)
            return null;
        else
            bmOrigin = ((BitmapDrawable) imgPhoto.getDrawable()).getBitmap();

        // Maps view coordinates to bitmap pixels. A positive tranX means side margins, so the
        // image was fitted to the view height; otherwise a non-negative tranY means fitted to the
        // width. If both are negative, scale stays 1.
        float scale = 1f;
        if (tranX > 0) {
            scale = (float)bmOrigin.getHeight()/(float)imgPhoto.getHeight();
        } else if (tranY >= 0) {
            scale = (float)bmOrigin.getWidth()/(float)imgPhoto.getWidth();
        }

        // Example: 1024x768 bitmap, 1080-wide view, tranX 0, tranY 555, so scale = 1024/1080. A
        // mask at left 100, top 655, 540x405 gives x 95, y 95, width 512, height 384.
        return Bitmap.createBitmap(bmOrigin,
                Math.round((cropRect.left - tranX) * scale) ,
                Math.round((cropRect.top - tranY) * scale) ,
                Math.round(cropRect.width() * scale),
                Math.round(cropRect.height() * scale)
        );

    }

    private void initPreview() {

        imgCustom = (ImageView) findViewById(R.id.imgCustom);
        imgSquare = (ImageView) findViewById(R.id.imgSquare);
        imgFourThree = (ImageView) findViewById(R.id.imgFourThree);
        imgThreeTwo = (ImageView) findViewById(R.id.imgThreeTwo);
        imgSixteenNine = (ImageView) findViewById(R.id.imgSixteenNine);

        // The five preview images get the photo first; tagged cells below then replace theirs with
        // a resized copy.
        if (bmPhoto != null) {
            imgCustom.setImageBitmap(bmPhoto);
            imgSquare.setImageBitmap(bmPhoto);
            imgFourThree.setImageBitmap(bmPhoto);
            imgThreeTwo.setImageBitmap(bmPhoto);
            imgSixteenNine.setImageBitmap(bmPhoto);
        }

        for (int index = 0; index < wrapperRatio.getChildCount();index++) {
            if (wrapperRatio.getChildAt(index) instanceof LinearLayout) {
                if (wrapperRatio.getChildAt(index).getTag()!=null) {
                    String strRatio = wrapperRatio.getChildAt(index).getTag().toString();
                    String[] ratioNum = strRatio.split(",");
                    LinearLayout wrapperImage = (LinearLayout) wrapperRatio.getChildAt(index);
                    // Each tagged cell's first child must be an ImageView.
                    ImageView imgPreview = (ImageView) wrapperImage.getChildAt(0);
                    imgPreview.setImageBitmap(bmPhoto);
                    Bitmap bmRule = ((BitmapDrawable) imgPreview.getDrawable()).getBitmap();

                    int ratioWidth;
                    int ratioHeight;

                    int ratioX = Integer.parseInt(ratioNum[0]);
                    int ratioY = Integer.parseInt(ratioNum[1]);

                    // Equal pairs get fixed thumbnail sizes: 50x50 dp, or 50 dp by 40 dp when the
                    // pair is zero or negative. Unequal pairs use the photo's own size.
                    if (ratioY == ratioX) {
                        ratioWidth = TUtil.convertDipToPx(this, 50f);
                        ratioHeight = TUtil.convertDipToPx(this, ratioY <= 0 ? 40f :50f);
                    } else {
                        ratioWidth = bmRule.getWidth();
                        ratioHeight = bmRule.getHeight();
                    }


                    // After the swap ratioWidth is the smaller side, and it is passed as the
                    // height below, so every thumbnail comes out landscape. Example: a 768x1024
                    // photo gives a 1024x768 thumbnail.
                    if (ratioWidth > ratioHeight) {
                        int tmpRatio = ratioWidth;
                        ratioWidth = ratioHeight;
                        ratioHeight = tmpRatio;
                    }

                    imgPreview = (ImageView) ((LinearLayout) wrapperRatio.getChildAt(index)).getChildAt(0);
                    Bitmap bmPreview = Bitmap.createScaledBitmap(bmRule, ratioHeight, ratioWidth, false);
                    imgPreview.setImageBitmap(bmPreview);
                }
            }
        }
    }

    /**
     * Does nothing until the mask exists. Every button that gets past the guard first stores the
     * current crop in the shared holder, so the next tool can pick it up.
     */
    public void onToolClick(View view) {
        if (cropMaskView == null)
            return;
        Intent i = getIntent();
        i.putExtra("KEY_FROM","KEY_TO_CROP");
        PhotoEditManager.getInstance(this).setBm(getCanvasPicsBitmap());

        switch (view.getId()) {
            case R.id.btnText :
                i.putExtra("KEY_DIS","KEY_TO_TEXT");
                setResult(AttachPicEditActivity.RESULT_SWITCH,i);
                Animation slide_out = AnimationUtils.loadAnimation(this,
                        R.anim.slide_out_left_partial);
                wrapperSubTool.startAnimation(slide_out);
                // Finishing without clearing keeps the stored crop for the text tool.
                quitWithoutClearBitmap();
                break;
            case R.id.btnDraw :
                i.putExtra("KEY_DIS","KEY_TO_DRAW");
                setResult(AttachPicEditActivity.RESULT_SWITCH,i);
                Animation slide_outDraw = AnimationUtils.loadAnimation(this,
                        R.anim.slide_out_left_partial);
                wrapperSubTool.startAnimation(slide_outDraw);
                quitWithoutClearBitmap();
                break;
            case R.id.imgFinish :
                doCrop();
                // Runs even when doCrop returned early, so the holder is emptied either way.
                PhotoEditManager.getInstance(this).clearBitmap();
                break;
            case R.id.imgReverseRatio :
                if (cropMaskView != null) {
                    cropMaskView.switchRatio();
                    reverseRatioPreview();
                }
                break;
            case R.id.btnDownload :
                PhotoEditManager.getInstance(this).downloadPhoto(this, getCanvasPicsBitmap());
                break;
        }
    }

    /**
     * Flips each unequal thumbnail's width and height, e.g. 1024x768 becomes 768x1024, and swaps
     * every tag, "4,3" to "3,4", so later taps pass the flipped pair to setAspect.
     */
    private void reverseRatioPreview() {
        String strRatio;
        String[] ratioNum;
        for (int index = 0; index < wrapperRatio.getChildCount();index++) {
            if (wrapperRatio.getChildAt(index) instanceof LinearLayout) {
                if (wrapperRatio.getChildAt(index).getTag()!=null) {
                    strRatio = wrapperRatio.getChildAt(index).getTag().toString();
                    ratioNum = strRatio.split(",");

                    LinearLayout wrapperImage = (LinearLayout) wrapperRatio.getChildAt(index);
                    ImageView imgPreview = (ImageView) wrapperImage.getChildAt(0);

                    Bitmap bmRule = ((BitmapDrawable) imgPreview.getDrawable()).getBitmap();

                    int ratioWidth;
                    int ratioHeight;
                    int ratioX = Integer.parseInt(ratioNum[0]);
                    int ratioY = Integer.parseInt(ratioNum[1]);

                    if (ratioY != ratioX) {
                        ratioWidth = bmRule.getWidth();
                        ratioHeight = bmRule.getHeight();
                        imgPreview = (ImageView) ((LinearLayout) wrapperRatio.getChildAt(index)).getChildAt(0);
                        Bitmap bmPreview = Bitmap.createScaledBitmap(bmRule, ratioHeight, ratioWidth, false);
                        imgPreview.setImageBitmap(bmPreview);
                    }
                    // Swap the ratio stored in the tag
                    String newStrRatio = ratioY + "," + ratioX;
                    wrapperRatio.getChildAt(index).setTag(newStrRatio);
                }
            }
        }
    }

    /**
     * Unlike onBackPressed, this keeps the shared bitmap so the receiving tool can read it.
     */
    private void quitWithoutClearBitmap() {
        finish();
        overridePendingTransition(0,0);
    }
}
