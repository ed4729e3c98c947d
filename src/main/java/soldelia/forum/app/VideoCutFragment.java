/*
 * Lets the user trim a chosen or recorded video to at most VIDEO_CROP_MAX_DURATION and returns the
 * trimmed file together with a generated cover image to the hosting activity. onViewCreated reads
 * a TVideoFileInfo from the arguments, sets up the trimmer with the duration limit, the public
 * Movies directory as output and the source URI, and wires the save and choose buttons. Saving
 * makes the trimmer call onTrimStarted and then getResult with the output URI; loadCoverImage
 * decodes that file into a bitmap with Glide, processGenCoverImageBeforeExit writes it as a JPEG
 * on a background task, and finishWithResult returns both paths with RESULT_OK. One shared
 * progressDialog spans this chain, and the error, cancel and finish paths cancel it.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;

import de.greenrobot.event.EventBus;

import java.io.File;

import soldelia.forum.dto.TVideoFileInfo;
import soldelia.forum.ui.video.NeoK4LVideoTrimmer;
import soldelia.forum.ui.video.NeoK4LVideoTrimmerFragment;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.NWAsyncTask;
import soldelia.forum.util.TUtil;

/**
 * <h1>{@link VideoCutFragment}</h1>
 * <p>
 * {@link VideoCutFragment} is a screen that allow user to cutting the video before upload.
 * <p>
 * After trimming, a cover image is generated from the video and returned together with it.
 * */
public class VideoCutFragment extends NeoK4LVideoTrimmerFragment {

    /**
     * Argument key under which newInstance stores the TVideoFileInfo that onViewCreated reads
     * back.
     */
    public static final String KEY_VIDEO_FILE_INFO = "KEY_VIDEO_FILE_INFO";

    /**
     * Passed to the trimmer's setMaxDuration as the length limit of the trimmed clip.
     */
    public final static int VIDEO_CROP_MAX_DURATION = 30;

    /**
     * When true, the cover is rebuilt by createCoverImageForVideoUpload and that intermediate
     * bitmap is recycled after saving; when false the Glide bitmap is saved as is.
     */
    public static boolean ENABLE_TO_CREATE_VIDEO_COVER_IMAGE_FILE_WITH_LOGO = false;

    private NeoK4LVideoTrimmer videoTrimmer;
    private String filePath;
    private TVideoFileInfo fileInfo;

    private View saveButton, chooseButton;

    /**
     * Shown from trim start until the result is delivered or an error or cancel occurs;
     * non-cancelable so the user cannot dismiss it mid-save.
     */
    ProgressDialog progressDialog;

    static final String TAG = "VideoCutFragment";

    /**
     * Wraps a bare path; the camera flag keeps whatever default TVideoFileInfo has.
     */
    public static VideoCutFragment newInstance(String filePath) {
        TVideoFileInfo fileInfo = new TVideoFileInfo();
        fileInfo.setFilePath(filePath);

        return newInstance(fileInfo);
    }

    public static VideoCutFragment newInstance(TVideoFileInfo fileInfo) {
        VideoCutFragment fragment = new VideoCutFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable argument so the file info survives fragment recreation.
        args.putSerializable(KEY_VIDEO_FILE_INFO, fileInfo);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_cut, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getArguments() != null) {
            fileInfo = (TVideoFileInfo) getArguments().getSerializable(KEY_VIDEO_FILE_INFO);
            if(fileInfo != null && fileInfo.getFilePath() != null) {
                filePath = fileInfo.getFilePath();
            }
        }

        // Without a usable path there is nothing to trim, so the screen backs out before building
        // any UI.
        if(filePath == null) {
            getActivity().onBackPressed();
            return;
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.xd_createPost_saveVideo));

        videoTrimmer = (NeoK4LVideoTrimmer) view.findViewById(R.id.timeLine);
        if (videoTrimmer != null) {
            videoTrimmer.setMaxDuration(VIDEO_CROP_MAX_DURATION);
            // This fragment receives the trimmer callbacks: onTrimStarted, getResult,
            // cancelAction, onError and the video events.
            videoTrimmer.setOnTrimVideoListener(this);
            videoTrimmer.setOnK4LVideoListener(this);

            File moviesDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            if(moviesDirPath != null && !moviesDirPath.exists()) {
                try {
                    moviesDirPath.mkdirs();
                    TUtil.log("Movie directories have been created, path="+moviesDirPath.getAbsolutePath());

                } catch (Exception e) {
                    TUtil.printException(e);
                }
            }

            TUtil.log(TAG, String.format("setDestinationPath: %s", moviesDirPath.getAbsolutePath() + "/"));
            // A trailing slash is appended because the destination is given as a directory prefix.
            videoTrimmer.setDestinationPath(moviesDirPath.getAbsolutePath() + "/");

            // Set the video URL
            videoTrimmer.setVideoURI(Uri.parse(filePath));
            videoTrimmer.setVideoInformationVisibility(true);

            saveButton = videoTrimmer.getButtonSave();
            if(saveButton != null)
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trimmer does the cut and reports back through onTrimStarted and
                        // getResult.
                        videoTrimmer.onSaveClicked();
                    }
                });

            chooseButton = videoTrimmer.getButtonChoose();
            chooseButton.setVisibility(View.VISIBLE);

            // A video recorded from camera can be retaken, otherwise another video can be selected
            if(fileInfo.isFromCamera()) {
                ((TextView) chooseButton).setText(R.string.xd_createPost_retake);
                chooseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A sticky post reaches the subscriber even if it registers after this
                        // screen closes; cancelAction then leaves.
                        EventBus.getDefault().postSticky(new PostReactBaseFragment.ActionAddAttachmentMsg(PostReactBaseFragment.ActionAddAttachmentMsg.Type.Video, "TYPE_RETAKE", null));
                        cancelAction();
                    }
                });
            } else {
                ((TextView) chooseButton).setText(R.string.xd_createPost_reselect);
                chooseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Result code 10001 with no data is set before leaving so the caller can
                        // offer another video.
                        getActivity().setResult(10001, null);
                        cancelAction();
                    }
                });
            }
        }
    }

    protected void processGenCoverImageBeforeExit(final Uri outputFileUri, final Bitmap sourceFileBitmap) {
        // Returns early when detached, since the task needs the activity's context.
        if(getActivity() == null)
            return;

        new NWAsyncTask() {

            @Override
            public Object doInBackground(Object[] params) {
                // The temp file is created up front and returned even when no bitmap was saved
                // into it.
                File tmpCoverImageFile = AppUtil.createTempImageFile();
                Bitmap newCoverBitmap = null;
                if(ENABLE_TO_CREATE_VIDEO_COVER_IMAGE_FILE_WITH_LOGO) {
                    newCoverBitmap = AppUtil.createCoverImageForVideoUpload(getActivity().getApplicationContext(), sourceFileBitmap);
                } else {
                    newCoverBitmap = sourceFileBitmap;
                }


                if(newCoverBitmap != null) {
                    ImageUtil.saveBitmap2JPEGFile(newCoverBitmap, tmpCoverImageFile.getAbsolutePath());
                    TUtil.log(TAG, String.format("getResult saved a new cover image, bitmap[w: %s, h: %s][path: %s]"
                            , newCoverBitmap.getWidth()
                            , newCoverBitmap.getHeight()
                            , tmpCoverImageFile.getAbsolutePath()));
                    // Only the bitmap created here is recycled; the Glide-supplied source is left
                    // to Glide.
                    if(ENABLE_TO_CREATE_VIDEO_COVER_IMAGE_FILE_WITH_LOGO) {
                        newCoverBitmap.recycle();
                    }
                }

                return tmpCoverImageFile;
            }

            @Override
            public void onPostExecute(final Object output) {
                File coverImageFile = (File) output;
                if(coverImageFile != null)
                    TUtil.log(TAG, String.format("processGenCoverImageBeforeExit SUCCESS: %s", coverImageFile));

                // Exit with the video and cover image files
                finishWithResult(outputFileUri, coverImageFile);
            }
        }.execute();
    }

    protected void finishWithResult(Uri outputFileUri, File coverImageFile) {
        // When detached it returns without canceling the dialog or destroying the trimmer.
        if(getActivity() == null)
            return;

        try {
            if(progressDialog != null)  progressDialog.cancel();
            if(videoTrimmer != null)    videoTrimmer.destroy();
        } catch (Exception e) {
            TUtil.printException(e);
        }

        // Return the trimmed video and its cover image
        if(outputFileUri != null && coverImageFile != null) {
            TVideoFileInfo fileInfo = new TVideoFileInfo();
            fileInfo.setFilePath(outputFileUri.getPath());
            fileInfo.setThumbPath(coverImageFile.getAbsolutePath());
            // The camera flag is carried over from the input so the caller still knows where the
            // video came from.
            fileInfo.setFromCamera(this.fileInfo.isFromCamera());

            Intent intent = new Intent();
            intent.putExtra("RESULT_VIDEO_FILE_INFO", fileInfo);

            getActivity().setResult(Activity.RESULT_OK, intent);
        }

        getActivity().supportFinishAfterTransition();
    }

    @Override
    public void onTrimStarted() {
        // The dialog exists only after onViewCreated got past its null-path check.
        if(getActivity() != null && progressDialog != null)
            progressDialog.show();
    }

    @Override
    public void getResult(final Uri outputFileUri) {
        String.format("getResult Uri: %s", outputFileUri);
        if(getActivity() == null || progressDialog == null)
            return;

        // A null URI means the trimmer produced no file; the dialog is closed and the message
        // explains why.
        if(outputFileUri == null) {
            progressDialog.cancel();
            AppUtil.showDlg(getActivity(), "編輯影片必須多於1秒");
            return;
        }

        if(outputFileUri != null) {
            TUtil.log(TAG, String.format("Video saved at: %s", outputFileUri.getPath()));

            // The dialog and Glide load are started on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && !progressDialog.isShowing())
                        progressDialog.show();

                    // Make a cover image for video
                    // Use Glide
                    loadCoverImage(outputFileUri);
                }
            });
        }
    }

    @Override
    public void cancelAction() {
        if(getActivity() == null || videoTrimmer == null || progressDialog == null)
            return;

        // Frees bitmaps Glide may have cached for the cover before leaving.
        Glide.get(getActivity().getApplicationContext()).clearMemory();

        progressDialog.cancel();
        videoTrimmer.destroy();
        getActivity().onBackPressed();
    }

    @Override
    public void onError(final String message) {
        if(getActivity() == null || progressDialog == null)
            return;

        progressDialog.cancel();
        // Toast on the UI thread; the dialog has already been canceled.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onVideoPrepared() {
        TUtil.log(TAG, "onVideoPrepared");
    }

    @Override
    public void onVideoCompleted() {
        TUtil.logError(TAG, "onVideoCompleted");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first Back press, ignoring key repeats; the host activity has to
        // forward the key here.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            TUtil.logError(TAG, "onKeyDown BACK");

            if(getActivity() != null) {

                // With a trimmer, Back goes through its cancel handling; without one the activity
                // just goes back.
                if(videoTrimmer != null)
                    videoTrimmer.onCancelClicked();
                else
                    getActivity().onBackPressed();

                return true;
            }
        }

        // Any other key, or Back while detached, is left to the caller.
        return false;
    }

    /**
     * <p>
     * Loads the trimmed video as a bitmap and continues with generating the cover image.
     *
     * @param uri       uri of the trimmed video file
     * */
    private void loadCoverImage(final Uri uri) {
        final VideoCutFragment fragment = this;
        // The application context lets the load outlive this fragment; success continues to
        // processGenCoverImageBeforeExit with the same URI.
        Glide.with(getActivity().getApplicationContext())
                .asBitmap()
                .load(uri.getPath())
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap sourceFileBitmap, Transition<? super Bitmap> glideAnimation) {
                        fragment.processGenCoverImageBeforeExit(uri, sourceFileBitmap);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The exception only carries the message for the log and dialog; it is
                        // never thrown.
                        Exception e = new Exception("Glide could not load " + uri.getPath());

                        TUtil.log(TAG, String.format("getResult onLoadFailed", e.getMessage()));
                        super.onLoadFailed(errorDrawable);
                        TUtil.printException(e);

                        if(getActivity() == null)
                            return;

                        // show error message here
                        AppUtil.showDlg(getActivity(), String.format("ERROR: %s", e.getMessage()));

                        // On failure the screen stays open with the dialog closed, so the user can
                        // save again or leave.
                        if (progressDialog != null)  progressDialog.cancel();
                    }
                });
    }
}
