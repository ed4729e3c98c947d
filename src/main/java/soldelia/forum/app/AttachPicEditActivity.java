/*
 * Hosts the photo edit flow for one forum post attachment: it shows the picture, opens the
 * crop-and-rotate editor at once, and lets the editor screens pass control from one tool to
 * another. Each editor is started for a result under its own request code. onActivityResult either
 * takes the new image path, shows it and posts the updated attachment on the event bus before
 * closing, or, on RESULT_SWITCH, starts the tool named in the returned extras. Output files are
 * named after the current picture plus a timestamp, and older outputs for that picture are deleted
 * each time a name is made. A download action exports the shown bitmap off the main thread and
 * posts a notification that opens it.
 */
package soldelia.forum.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.soldelia.pns.utils.NotificationFun;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.gcm.GcmNotificationUtil;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.PhotoEditManager;
import soldelia.forum.util.TUtil;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.WildcardFileFilter;

import uk.co.senab.photoview.PhotoViewAttacher;

import unnamed.CommonHelpers;
import unnamed.TextHelpers;

public class AttachPicEditActivity extends AppFragmentActivity {
    /**
     * Zoom and pan handler for imgPhoto. After each new bitmap is set, update() is called so it
     * recomputes its fitted size.
     */
    private PhotoViewAttacher       mAttacher;

    private int picPosition;
    /**
     * Path of the picture now shown and handed to every editor. Each successful edit replaces it
     * with the editor's output, and the names of new output files are built from it.
     */
    private String picPath;
    ArrayList<TAttachment> attachList = new ArrayList<>();

    /**
     * Attachment passed in by the caller. On finish its image path is set to picPath and this same
     * object is posted back.
     */
    private TAttachment mAttachForEdit;

    private ViewGroup wrapperSubTool;
    private ImageView imgBack;
    private ImageView imgPhoto;

    private Context mContext;

    private boolean isDirty = false;

    /**
     * Extra an editor returns with RESULT_SWITCH to name the next tool. Its value is one of the
     * KEY_TO_* constants below, which handleResult maps to a launcher.
     */
    public static final String KEY_DIS = "KEY_DIS";
    /**
     * Extra telling an editor which tool the user picked before it opened, or null for none.
     */
    public static final String KEY_FROM = "KEY_FROM";

    public static final String KEY_ATTACHMENT = "KEY_ATTACHMENT";

    public static final String KEY_TO_ROTATE = "KEY_TO_ROTATE";
    public static final String KEY_TO_CROP_ROTATE = "KEY_TO_CROP_ROTATE";
    public static final String KEY_TO_CROP = "KEY_TO_CROP";
    public static final String KEY_TO_DRAW = "KEY_TO_DRAW";
    public static final String KEY_TO_TEXT = "KEY_TO_TEXT";

    /**
     * Result code an editor returns to ask for another tool instead of finishing. It differs from
     * RESULT_OK (-1) and RESULT_CANCELED (0), so the three branches in onActivityResult never
     * overlap.
     */
    public static final int RESULT_SWITCH = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_new_attach_edit);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A recreated instance closes at once instead of restoring, so the editor chain starts
        // only on a fresh launch.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        mContext = this;
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            // Extras keys are the upper-cased names, e.g. "PICPOSITION". Callers and editors must
            // use the same upper-cased form or the lookup misses.
            picPosition = arguments.getInt("picPosition".toUpperCase(), 0);
            // The attachment must be present, because its image path becomes the starting picture
            // that every later step reads.
            mAttachForEdit = (TAttachment) arguments.get("BUNDLE_KEY_EDIT_ATTACH");
            picPath = TUtil.Null2Str(mAttachForEdit.getImagePath());
        }

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel logs the action, closes this screen and drops the bitmap and state held
                // by the shared PhotoEditManager.
                PhotoEditManager.getInstance(AttachPicEditActivity.this).ga_log("ACTION_CANCEL");
                finish();
                PhotoEditManager.getInstance(AttachPicEditActivity.this).clearBitmap();
                PhotoEditManager.getInstance(AttachPicEditActivity.this).clearAll();
            }
        });

        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
        try {
            // The preview is decoded to at most 1024 by 1024. If decoding fails, the stack trace
            // is printed and the view stays empty instead of the screen aborting.
            Bitmap bitmap = ImageUtil.getSizeLimitedBitmap(this, 1024.0F, 1024.0F, Uri.fromFile(new File(picPath)));
            imgPhoto.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No fling, no shrinking below the fitted size.
        mAttacher = new FittedPhotoViewAttacher(imgPhoto);

        wrapperSubTool = (ViewGroup) findViewById(R.id.wrapperSubTool);

        // The crop-and-rotate editor opens straight away with no source tool, so this screen
        // mostly sits behind the editors.
        toolCropRotate(null);

        AppFragment.applyInsetsTop(findViewById(R.id.wrapperCanvas));
        AppFragment.applyInsetsBottom(findViewById(R.id.bottomBarWrapper), false);
    }

    /**
     * Handler for the bottom tool buttons. Draw and text also open the crop-rotate editor, passing
     * "draw" or "text" as KEY_FROM, instead of starting their own editors. Finish logs and clears
     * the manager state but, unlike cancel, does not call clearBitmap before returning the picture
     * through editfinished.
     */
    public void onToolClick(View v) {
        if (v.getId() == R.id.btnDraw) {
            toolCropRotate("draw");
        } else if (v.getId() == R.id.btnText) {
            toolCropRotate("text");
        } else if (v.getId() == R.id.btnCropRotate) {
            toolCropRotate(null);
        } else if (v.getId() == R.id.btnDownload) {
            downloadPhoto();
        } else if (v.getId() == R.id.imgFinish) {
            PhotoEditManager.getInstance(this).ga_log("ACTION_FINISH");
            PhotoEditManager.getInstance(this).clearAll();
            editfinished();
        }
    }

    /**
     * Starts the crop-and-rotate editor under request code 9 with the current picture and a fresh
     * output path. Building that name also deletes earlier outputs for this picture, so the step
     * must run before the editor writes its file.
     */
    private void toolCropRotate(String from) {
        File dstPicFile = new File(TUtil.getExternalStorageImagesDir(), capNewPicFilename());
        Intent intent = new Intent();
        intent.setClass(this, TestCropRotateActivity.class);
        intent.putExtra("srcPicPath".toUpperCase(), picPath);
        intent.putExtra("outputPath".toUpperCase(), dstPicFile.getPath());
        intent.putExtra(KEY_FROM, from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 9);
    }

    /**
     * Crop editor under request code 3, with the same source and fresh output path as crop-rotate.
     */
    private void toolCrop(String from) {
        File dstPicFile = new File(TUtil.getExternalStorageImagesDir(), capNewPicFilename());
        Intent intent = new Intent();
        intent.setClass(this, EditPicCropActivity.class);
        intent.putExtra("srcPicPath".toUpperCase(), picPath);
        intent.putExtra("outputPath".toUpperCase(), dstPicFile.getPath());
        intent.putExtra(KEY_FROM, from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 3);
    }

    /**
     * Rotate editor under request code 8. No output path is passed; the result path is read back
     * from OUTPUTPATH.
     */
    private void toolRotate(String from) {
        Intent intent = new Intent();
        intent.setClass(this, EditPicRotateActivity.class);
        intent.putExtra("srcPicPath".toUpperCase(), picPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(KEY_FROM, from);
        startActivityForResult(intent, 8);
    }

    /**
     * Hand-draw editor under request code 2, which is also sent in the REQUESTCODE extra. Its
     * result path comes back under SAVEDFILEPATH, not OUTPUTPATH.
     */
    private void toolDraw(String from) {
        Intent intent = new Intent();
        intent.setClass(mContext, EditPicHandDrawActivity.class);
        Uri uri = Uri.fromFile(new File(picPath));
        intent.putExtra("bitmapToModify".toUpperCase(), uri);
        intent.putExtra("requestCode".toUpperCase(), 2);
        intent.putExtra("srcPicPath".toUpperCase(), picPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(KEY_FROM, from);
        startActivityForResult(intent, 2);
    }

    /**
     * Text editor under request code 4. The target path goes out as DSTPICPATH and the result is
     * read back from OUTPUTPATH.
     */
    private void toolText(String from) {
        File dstPicFile = new File(TUtil.getExternalStorageImagesDir(), capNewPicFilename());
        Intent intent = new Intent();
        intent.setClass(mContext, EditPicTextActivity.class);
        Uri uri = Uri.fromFile(new File(picPath));
        intent.putExtra("bitmapToModify".toUpperCase(), uri);
        intent.putExtra("srcPicPath".toUpperCase(), picPath);
        intent.putExtra("dstPicPath".toUpperCase(), dstPicFile.getPath());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(KEY_FROM, from);
        startActivityForResult(intent, 4);
    }

    /**
     * Saves the bitmap now shown as an image file, with a wait dialog up for the whole operation.
     */
    public void downloadPhoto() {
        AppUtil.showWaitDialog(this);
        // The drawable is read here on the main thread. Only the export and the notification run
        // in the background.
        final BitmapDrawable drawable = (BitmapDrawable) imgPhoto.getDrawable();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... arg0) {
                boolean result = false;
                try {
                    Bitmap bitmap = drawable.getBitmap();
                    // Any exception from the export or the notification is printed and turns the
                    // result into false.
                    File savedFile = ImageUtil.exportImgFile(AttachPicEditActivity.this, bitmap);
                    String fileName = savedFile.getName();
                    createDownloadNotification(AttachPicEditActivity.this, savedFile, bitmap);
                    result = true;
                } catch (Exception e) {
                    TUtil.printException(e);
                    result = false;
                }
                return result;
            }

            @Override
            public void onPostExecute(final Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDownloadResult(AttachPicEditActivity.this, true);
                            AppUtil.closeWaitDialog();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDownloadResult(AttachPicEditActivity.this, false);
                            AppUtil.closeWaitDialog();
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * Forwards to the activity's private notification helper.
     */
    public static void createDownloadNotification(AttachPicEditActivity context, File savedFile, Bitmap bitmap) {
        context.createNotification(savedFile, bitmap);
    }

    /**
     * Forwards to the activity's private toast helper.
     */
    public static void showDownloadResult(AttachPicEditActivity context, boolean result) {
        context.showMsg(result);
    }
    
    /**
     * Builds a big-picture notification for the exported file that opens it in an image viewer
     * when tapped and cancels itself once tapped.
     */
    private void createNotification(File savedFile, Bitmap bitmap) {
        int smallIconId = AppUtil.getDefaultAppIcon();
        NotificationCompat.Builder mBuilder = null;
        // The large icon is the app icon's bitmap; the cast throws ClassCastException if that
        // drawable is not a BitmapDrawable.
        Bitmap largeIconBitmap = ((BitmapDrawable) getResources().getDrawable(smallIconId)).getBitmap();
        mBuilder = new NotificationCompat.Builder(this, GcmNotificationUtil.getNotificationChannelId());

        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        // A content URI from the app's FileProvider: a file URI in an intent that leaves the app throws.
        notificationIntent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", savedFile), "image/png");
        // Lets the viewer opened from the notification read the content URI.
        notificationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PendingIntent pIntent = null;
        // Request code 0 with flags from AppUtil.
        pIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                AppUtil.getPendingIntentFlag(0, false));

        NotificationCompat.BigPictureStyle bpStyle = new NotificationCompat.BigPictureStyle();
        bpStyle.setBigContentTitle(savedFile.getName() + " Downloaded");
        bpStyle.setSummaryText("");
        bpStyle.bigPicture(bitmap);

        mBuilder.setSmallIcon(GcmNotificationUtil.getSmallIcon()).setLargeIcon(largeIconBitmap)
                .setColor(ContextCompat.getColor(this, R.color.app_orange))
                .setContentTitle(savedFile.getName() + " Downloaded")
                .setContentText("Downloaded from Discuss").setLights(Color.WHITE, 1000, 1000)
                .setContentIntent(pIntent).setStyle(bpStyle).setAutoCancel(true);

        int notificationId = NotificationFun.constructNotificationId(null);

        NotificationFun.displayNotification(this, notificationId, mBuilder);
    }

    private void showMsg(boolean result) {
        String msg = "Download failed";
        if (result) {
            msg = " Download succeed ";
        }
        // The long duration keeps the result visible after the wait dialog closes.
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Dispatches on the request code of the editor that returned. Each case has the same three
     * outcomes: RESULT_OK adopts the saved file, RESULT_SWITCH chains to another editor, and
     * anything else closes the whole flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Hand-draw result, the only case that reads SAVEDFILEPATH.
            case 2:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String savedFilePath = bundle.getString("savedFilePath".toUpperCase());
                        // The new file becomes the source for any later tool and the path written
                        // back to the attachment.
                        picPath = savedFilePath;
                        Bitmap bitmap = BitmapFactory.decodeFile(savedFilePath);
                        imgPhoto.setImageBitmap(bitmap);
                        // Needed after replacing the bitmap so zoom limits match the new image
                        // size.
                        mAttacher.update();
                        isDirty = true;
                        // A successful edit ends the flow here; the user does not return to this
                        // screen.
                        editfinished();
                    }
                } else if (resultCode == RESULT_SWITCH) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Null data here would throw before the bundle check; the switch key and
                        // origin tool pass straight to handleResult.
                        String key = bundle.getString(KEY_DIS);
                        String from = bundle.getString(KEY_FROM);
                        handleResult(key, from);
                    }
                } else {
                    // Cancel or any other code ends the flow and releases the manager's shared
                    // state, the same as the back and cancel buttons.
                    finish();
                    PhotoEditManager.getInstance(this).clearBitmap();
                    PhotoEditManager.getInstance(this).clearAll();
                }
                break;
            // Crop result, read from OUTPUTPATH.
            case 3:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String path = bundle.getString("outputPath".toUpperCase());
                        picPath = path;
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        imgPhoto.setImageBitmap(bitmap);
                        mAttacher.update();
                        isDirty = true;
                        editfinished();
                    }
                } else if (resultCode == RESULT_SWITCH) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String key = bundle.getString(KEY_DIS);
                        String from = bundle.getString(KEY_FROM);
                        handleResult(key, from);
                    }
                } else {
                    finish();
                    PhotoEditManager.getInstance(this).clearBitmap();
                    PhotoEditManager.getInstance(this).clearAll();
                }
                break;
            // Text result, read from OUTPUTPATH.
            case 4:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String path = bundle.getString("outputPath".toUpperCase());
                        picPath = path;
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        imgPhoto.setImageBitmap(bitmap);
                        mAttacher.update();
                        isDirty = true;
                        editfinished();
                    }
                } else if (resultCode == RESULT_SWITCH) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String key = bundle.getString(KEY_DIS);
                        String from = bundle.getString(KEY_FROM);
                        handleResult(key, from);
                    }
                } else {
                    finish();
                    PhotoEditManager.getInstance(this).clearBitmap();
                    PhotoEditManager.getInstance(this).clearAll();
                }
                break;
            // Rotate result, read from OUTPUTPATH.
            case 8:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String path = bundle.getString("outputPath".toUpperCase());
                        picPath = path;
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        imgPhoto.setImageBitmap(bitmap);
                        mAttacher.update();
                        isDirty = true;
                        editfinished();
                    }
                } else if (resultCode == RESULT_SWITCH) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String key = bundle.getString(KEY_DIS);
                        String from = bundle.getString(KEY_FROM);
                        handleResult(key, from);
                    }
                } else {
                    finish();
                    PhotoEditManager.getInstance(this).clearBitmap();
                    PhotoEditManager.getInstance(this).clearAll();
                }
                break;
            // Crop-and-rotate result, the editor opened on launch.
            case 9:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String path = bundle.getString("outputPath".toUpperCase());
                        picPath = path;
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        imgPhoto.setImageBitmap(bitmap);
                        mAttacher.update();
                        isDirty = true;
                        editfinished();
                    }
                } else if (resultCode == RESULT_SWITCH) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String key = bundle.getString(KEY_DIS);
                        String from = bundle.getString(KEY_FROM);
                        handleResult(key, from);
                    }
                } else {
                    finish();
                    PhotoEditManager.getInstance(this).clearBitmap();
                    PhotoEditManager.getInstance(this).clearAll();
                }
                break;
        }
    }

    /**
     * Maps a switch key to its editor launcher and passes the origin tool along. Crop-rotate
     * always gets null, as on first launch. A key that matches no case launches nothing and leaves
     * this screen open.
     */
    private void handleResult(String key, String from) {
        switch (key) {
            case KEY_TO_ROTATE:
                toolRotate(from);
                break;
            case KEY_TO_CROP_ROTATE:
                toolCropRotate(null);
                break;
            case KEY_TO_CROP:
                toolCrop(from);
                break;
            case KEY_TO_DRAW:
                toolDraw(from);
                break;
            case KEY_TO_TEXT:
                toolText(from);
                break;
        }
    }

    /**
     * Writes the current path into the attachment, posts it, and closes the screen.
     */
    private void editfinished() {
        mAttachForEdit.setImagePath(picPath);
        // Posted sticky, so a subscriber that registers after this screen closes still receives
        // the latest update.
        EventBus.getDefault().postSticky(new PostReactBaseFragment.UpdateAttachList(mAttachForEdit));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Logs the cancel and releases the manager state, the same as the back image button.
        super.onBackPressed();
        PhotoEditManager.getInstance(this).ga_log("ACTION_CANCEL");
        finish();
        PhotoEditManager.getInstance(this).clearBitmap();
        PhotoEditManager.getInstance(this).clearAll();
    }

    /**
     * Drops the text from the last dot on. For example, "a.b.jpg" gives "a.b", "noext" is returned
     * unchanged, and ".png" gives an empty string.
     */
    private String stripExtension(String str) {
        if (str == null) return null;
        int pos = str.lastIndexOf(".");
        if (pos == -1) return str;
        return str.substring(0, pos);
    }

    /**
     * Default naming, which always deletes earlier outputs for the current picture.
     */
    private String capNewPicFilename() {
        return capNewPicFilename(true);
    }

    /**
     * Builds "<base>_<timestamp>.png" from the current picture's name without its extension. When
     * asked, it first deletes every PNG in the images directory whose name starts with "<base>_".
     */
    private String capNewPicFilename(boolean isToDeleteOldEditedFiles) {
        String inputName = stripExtension(new File(picPath).getName());
        // For picPath "/dir/cat.jpg" the base is "cat" and the result is "cat_" followed by 14
        // timestamp digits.
        String outputName = TextHelpers.builderConcat(inputName, "_").append(capTimeStr()).toString();
        if (isToDeleteOldEditedFiles) {
            if (TUtil.getExternalStorageImagesDir() != null) {
                // Case-insensitive match on "<base>_*.png", e.g. "cat_*.png" removes both
                // "cat_X.png" and "CAT_X.PNG". It does not match the source "cat.jpg" itself.
                File[] oldFiles = TUtil.getExternalStorageImagesDir().listFiles(
                    (FilenameFilter) new WildcardFileFilter(
                        new String[] { CommonHelpers.concat2(inputName, "_*.png") },
                        IOCase.INSENSITIVE
                    )
                );
                for (File file : oldFiles)
                    file.delete();
            }
        }
        // Every output name ends in ".png", matching the delete pattern above.
        return CommonHelpers.concat2(outputName, ".png");
    }

    /**
     * Timestamp of 14 digits: four-digit year, then two digits each for month, day, hour, minute
     * and second. The "kk" pattern counts hours 1 to 24, so midnight prints as 24, and Locale.US
     * keeps the digits ASCII.
     */
    private String capTimeStr() {
        Date now = new Date();
        return new SimpleDateFormat("yyyyMMddkkmmss", Locale.US).format(now);
    }

}
