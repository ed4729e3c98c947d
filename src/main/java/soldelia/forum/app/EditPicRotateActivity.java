/*
 * Shows a photo so the user can rotate it, mirror it or flip it, then hands the result back to the
 * calling screen as a saved file or as the bitmap shared through PhotoEditManager. onCreate reads
 * the source path and the "KEY_FROM" tag from the extras, plays an entry animation and wires four
 * sub-tool buttons to applyRotation. It then posts a task that loads the bitmap into imgPhoto and
 * attaches a PhotoViewAttacher. Each transform replaces imgPhoto's bitmap with a new one and sets
 * isDirty. onToolClick stores the current bitmap in PhotoEditManager before it switches tools,
 * downloads or saves through capture.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.TUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

public class EditPicRotateActivity extends EditPicToolBaseActivity {

    private ImageView mImgBack;
    private ViewGroup wrapperSubTool;
    private String from = null;
    private ImageView imgPhoto;
    private PhotoViewAttacher mAttacher;
    private View bottomMenu;

    private String picPath, outputPath;
    /**
     * Set from the bitmap loaded in onCreate or through the static setters; rotatePhoto does not
     * update them when a turn swaps width and height.
     */
    private int bmPhotoWidth, bmPhotoHeight;
    /**
     * Set by every transform and read by onBackPressed; dlgNotSaved here quits directly, so both
     * of its branches end in quit.
     */
    private boolean isDirty = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pic_rotate);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Extra keys are upper-cased, so the sender must use "SRCPICPATH". picPath is the file
            // loaded when no shared bitmap exists, and it is also the stem for the captured output
            // name.
            picPath = TUtil.Null2Str(bundle.getString("srcPicPath".toUpperCase()));
            from = bundle.getString("KEY_FROM");
        }

        mImgBack = (ImageView) findViewById(R.id.imgBack);

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // Both paths of onBackPressed end in quit, which already calls clearBitmap, so the
                // shared bitmap has been cleared before this line runs.
                PhotoEditManager.getInstance(EditPicRotateActivity.this).clearBitmap();
            }
        });

        bottomMenu = findViewById(R.id.bottomMenu);
        wrapperSubTool = (ViewGroup) findViewById(R.id.wrapperSubTool);
        if (from != null)
            handleEnterAnim(from);
        // Clearing first leaves the rotate tool as the only child. Because inflate is given a
        // root, it attaches the layout and returns wrapperSubTool itself, and the button lookups
        // below search inside it.
        wrapperSubTool.removeAllViews();
        View subToolView = LayoutInflater.from(this).inflate(R.layout.cell_edit_tool_rotate, wrapperSubTool);
        subToolView.findViewById(R.id.btnRotateLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negative degrees turn counter-clockwise. Right passes 90, and the mirror and
                // flip buttons pass 0 with one flag set, which rotatePhoto checks before degrees.
                applyRotation(EditPicRotateActivity.this, -90, false, false);
            }
        });
        subToolView.findViewById(R.id.btnRotateRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyRotation(EditPicRotateActivity.this, 90, false, false);
            }
        });
        subToolView.findViewById(R.id.btnMirror).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyRotation(EditPicRotateActivity.this, 0, true, false);
            }
        });
        subToolView.findViewById(R.id.btnUpSideDown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyRotation(EditPicRotateActivity.this, 0, false, true);
            }
        });

        imgPhoto = (ImageView)findViewById(R.id.imgPhoto);
        // Posting defers loading until onCreate has returned, still on the main thread. If loading
        // throws, the trace is printed and imgPhoto stays empty with mAttacher null; rotatePhoto's
        // drawable check then skips mAttacher.update.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bm = null;
                    int INPUT_MAX_WIDTH = 1024, INPUT_MAX_HEIGHT = 1024;
                    // A bitmap left by another tool takes priority, so edits carry over when
                    // switching between tools; only otherwise is the file at picPath decoded with
                    // 1024 by 1024 limits.
                    if (PhotoEditManager.getInstance(EditPicRotateActivity.this).getBm() != null)
                        bm = PhotoEditManager.getInstance(EditPicRotateActivity.this).getBm();
                    else
                        bm = ImageUtil.getSizeLimitedBitmap(EditPicRotateActivity.this, INPUT_MAX_WIDTH, INPUT_MAX_HEIGHT, Uri.fromFile(new File(getPicPath(EditPicRotateActivity.this))));
                    bmPhotoWidth = bm.getWidth();
                    bmPhotoHeight = bm.getHeight();
                    getImgPhoto(EditPicRotateActivity.this).setImageBitmap(bm);
                    // The attacher is created after the bitmap is set, so it starts from the
                    // loaded image's size.
                    setAttacher(EditPicRotateActivity.this, new PhotoViewAttacher(EditPicRotateActivity.getImgPhoto(EditPicRotateActivity.this)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AppFragment.applyInsetsTop(findViewById(R.id.wrapperCanvas));
        AppFragment.applyInsetsBottom(findViewById(R.id.bottomBarWrapper), false);
    }

    public void onToolClick(View view) {
        // Reusing the incoming intent sends its original extras, such as the source path, back
        // along with the new ones.
        Intent intent = getIntent();
        intent.putExtra("KEY_FROM", "KEY_TO_ROTATE");
        Bitmap currentPhotoBm = ((BitmapDrawable)imgPhoto.getDrawable()).getBitmap();
        // Stored before the switch so the next tool, or this screen reopened, starts from the
        // edited bitmap rather than the file.
        PhotoEditManager.getInstance(EditPicRotateActivity.this).setBm(currentPhotoBm);
        switch (view.getId()) {
            case R.id.btnDraw:
                intent.putExtra("KEY_DIS", "KEY_TO_DRAW");
                // RESULT_SWITCH together with "KEY_DIS" tells the caller which tool to open next.
                setResult(AttachPicEditActivity.RESULT_SWITCH, intent);
                wrapperSubTool.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left_partial));
                // Finishing this way keeps the shared bitmap that was just stored for the next
                // tool.
                quitWithoutClearBitmap();
                break;
            case R.id.btnText:
                intent.putExtra("KEY_DIS", "KEY_TO_TEXT");
                setResult(AttachPicEditActivity.RESULT_SWITCH, intent);
                wrapperSubTool.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left_partial));
                quitWithoutClearBitmap();
                break;
            case R.id.btnDownload:
                // Download leaves the screen open and the edit state unchanged.
                PhotoEditManager.getInstance(EditPicRotateActivity.this).downloadPhoto(this, currentPhotoBm);
                break;
            case R.id.imgFinish:
                // outputPath is null if writing failed, and it is still returned under
                // "OUTPUTPATH" with RESULT_OK.
                outputPath = capture();
                intent.putExtra("outputPath".toUpperCase(), outputPath);
                setResult(Activity.RESULT_OK, intent);
                // quit clears the shared bitmap, since the result now travels as a file.
                quit(wrapperSubTool);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isDirty)
            dlgNotSaved(wrapperSubTool);
        else {
            quit(wrapperSubTool);
        }
    }

    private String capture() {
        // capNewPicFilename deletes earlier drafts with the same stem and returns a fresh name, so
        // "/x/photo.jpg" yields "photo_" plus a 14-digit timestamp plus ".png" in the private
        // directory.
        return saveBmToInternal(((BitmapDrawable) ((ImageView) findViewById(R.id.imgPhoto)).getDrawable()).getBitmap(), capNewPicFilename(picPath));
    }

    private void handleEnterAnim(String from) {
        // Coming from crop slides the tools in from the right; any other tag, such as the draw or
        // text tool, uses the partial left slide.
        switch (from) {
            case "KEY_TO_CROP":
                wrapperSubTool.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
                break;
            default:
                wrapperSubTool.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left_partial));
                break;
        }
    }

    /**
     * Unlike quit, this keeps the PhotoEditManager bitmap so the tool being opened can pick it up.
     */
    private void quitWithoutClearBitmap() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Do the rotation/s mirror
     *
     * @param degrees
     */
    public static void applyRotation(EditPicRotateActivity that, float degrees, boolean mirror, boolean updown) {
        // Static entry point used by the button listeners; it forwards to the instance method.
        that.rotatePhoto(degrees, mirror, updown);
    }

    private void rotatePhoto(float degrees, boolean mirror, boolean updown) {
        // Marked dirty before the bitmap check, so the flag is set even when no image has loaded.
        isDirty = true;
        // CENTER keeps the image at its pixel size, which avoids rescaling it between turns.
        imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
        if (imgPhoto.getDrawable() != null && ((BitmapDrawable) imgPhoto.getDrawable()).getBitmap() != null) {
            // get current bitmap from imageview
            Bitmap bitmap = (((BitmapDrawable) imgPhoto.getDrawable()).getBitmap()).copy(Bitmap.Config.ARGB_8888, true);
            // A mutable ARGB_8888 copy of the displayed bitmap is used as the source, so each step
            // transforms the previous result.
            Bitmap dstBmp;

            // Getting Width & Height of Bitmap
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // Setting pre rotate
            Matrix mtx = new Matrix();
            // mirror wins over updown, and degrees are ignored whenever either flag is true. A 90
            // degree turn of an 800x600 bitmap gives a 600x800 one, because createBitmap sizes its
            // output to the transformed bounds.
            if (mirror)
                mtx.postScale(-1, 1);
            else if (updown) {
                mtx.postScale(1, -1);
            } else
                mtx.postRotate(degrees);

            // Rotating Bitmap
            dstBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, mtx, true);

            imgPhoto.setImageBitmap(dstBmp);
            // The attacher must recompute its zoom and bounds after the drawable changes size or
            // orientation.
            mAttacher.update();
        }
    }

    @Override
    public float dipToPixels(Context c, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, c.getResources().getDisplayMetrics());
    }

    @Override
    public void dlgNotSaved() {
        dlgNotSaved(null, null);
    }

    @Override
    public void dlgNotSaved(View handleButton) {
        dlgNotSaved(handleButton, null);
    }

    @Override
    public void dlgNotSaved(View doneButton, View cancelButton) {
        // No dialog is shown; every overload ends in quit.
        quit(doneButton);
    }

    @Override
    public void quit() {
        quit(null);
    }

    @Override
    public void quit(View view) {
        // The view argument is ignored; the shared bitmap is always cleared before finishing, and
        // the zero transition removes the exit animation.
        PhotoEditManager.getInstance(this).clearBitmap();
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public String saveBmToInternal(Bitmap bm, String picPath) {
        try {
            // getDir("") resolves to the app's private directory, the same one capNewPicFilename
            // cleans, so the drafts it deletes are the files saved here.
            File mypath = new File(getDir("", Context.MODE_PRIVATE), picPath);
            FileOutputStream fos = new FileOutputStream(mypath);
            try {
                // Encodes as JPEG at quality 100 whatever the extension of picPath.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }

            return mypath.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including failure to open the file, returns null instead of a path.
            return null;
        }
    }

    @Override
    public String stripExtension(String cleanFilename) {
        // Cuts at the last dot only: "a.b.jpg" gives "a.b", ".hidden" gives "", and a name with no
        // dot comes back unchanged.
        if (cleanFilename == null) return null;

        int pos = cleanFilename.lastIndexOf(".");

        if (pos == -1) return cleanFilename;

        return cleanFilename.substring(0, pos);
    }

    /**
     * These static accessors let the anonymous listeners and the posted task reach private fields
     * through an explicit instance.
     */
    public static ImageView getImgPhoto(EditPicRotateActivity that) {
        return that.imgPhoto;
    }

    public static String getPicPath(EditPicRotateActivity that) {
        return that.picPath;
    }

    public static void setBmPhotoWidth(EditPicRotateActivity that, int photoWidth) {
        that.bmPhotoWidth = photoWidth;
    }

    public static void setBmPhotoHeight(EditPicRotateActivity that, int photoHeight) {
        that.bmPhotoHeight = photoHeight;
    }

    public static void setAttacher(EditPicRotateActivity that, PhotoViewAttacher attacher) {
        that.mAttacher = attacher;
    }
}
