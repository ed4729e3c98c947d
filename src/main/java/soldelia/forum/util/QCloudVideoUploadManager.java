/*
 * Uploads a local video and its cover image to the QCloud video service and reports the outcome
 * through a sticky EventBus event. Callers use fetchQCloudSignatureAndUpload, which asks
 * TPhoneService for an upload signature. The success listener sets the upload endpoint and then
 * calls upload, which remembers the video in mPendingVideoFileInfo and starts the publish. When
 * the publish finishes, onPublishComplete fills that same object with the remote id and URLs,
 * deletes the local files, posts a QCloudUploadEvent and clears the field.
 */
package soldelia.forum.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.soldelia.qcloud.TXUGCPublish;
import com.soldelia.qcloud.TXUGCPublishTypeDef;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import soldelia.forum.app.R;
import soldelia.forum.dto.TConfigSetting;
import soldelia.forum.dto.TQCloudVideoSignatureWrapper;
import soldelia.forum.dto.TVideoFileInfo;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;

/**
 * 上传结果通过 ITXVideoPublishListener 回调:
 * public void onPublishProgress(long uploadBytes, long totalBytes) 上传进度
 * public void onPublishComplete(TXPublishResult result) 上传结果
 */
public class QCloudVideoUploadManager implements TXUGCPublishTypeDef.ITXVideoPublishListener {

    private static final String TAG = QCloudVideoUploadManager.class.getSimpleName();

    /**
     * Held weakly so the manager does not keep an Activity alive; every use checks get() for null
     * and skips the context-dependent step when it is gone.
     */
    private WeakReference<Context> context;

    /**
     * Only one upload is tracked at a time: upload sets it and onPublishComplete reads and then
     * clears it, so starting a second upload before the callback arrives replaces the first one's
     * info.
     */
    private TVideoFileInfo mPendingVideoFileInfo = null;

    private final TXUGCPublish publish;
    private final String secretId;

    public QCloudVideoUploadManager(Context context) {
        this.context = new WeakReference<>(context);
        publish = new TXUGCPublish(context);
        // The manager is its own publish listener, so progress and completion callbacks arrive on
        // this instance.
        publish.setListener(this);
        // Read once at construction; if the settings are missing or the context is already gone,
        // it is the empty string from getQCloudSecretId.
        secretId = getQCloudSecretId();
    }

    public static boolean isFeatuerOn(@NonNull Context context) {
        return FeatureManager.shouldFeatureOn(context, "video_upload");
    }

    /**
     * 上傳影片到雲端的主入口處。
     */
    private void upload(String ss, TVideoFileInfo videoFileInfo) {
        TUtil.log(getClass().getName(), "signature: " + (ss != null ? "***" : null));
        // Must be set before publishVideo, because onPublishComplete writes its results into this
        // object.
        mPendingVideoFileInfo = videoFileInfo;

        // Step 4.2: 设置发布视频时必要的参数
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.secretId  = secretId;
        param.signature = ss;
        param.videoPath = videoFileInfo.getFilePath();
        param.coverPath = videoFileInfo.getThumbPath();
        TUtil.log(TAG, "upload [secretId: " + param.secretId + "][signature: " + (param.signature != null ? "***" : null) + "][videoPath: " + param.videoPath + "][coverPath: " + param.coverPath + "]");

        //  Step 4.3: 调用视频发布
        long result = publish.publishVideo(param);
        Log.e(TAG, "upload: result: " + result);
    }

    static public class QCloudUploadEvent {
        private boolean isSuccess;
        private String message;
        public TVideoFileInfo finalVideoFileInfo;
        public QCloudUploadEvent(boolean isSuccess, String message) {
            this(isSuccess, message,null);
        }
        public QCloudUploadEvent(boolean isSuccess, String message, TVideoFileInfo finalVideoFileInfo) {
            this.isSuccess = isSuccess;
            this.message = message;
            this.finalVideoFileInfo = finalVideoFileInfo;
        }

        public String getMessage() {
            return this.message;
        }

        public boolean isSuccess() {
            return this.isSuccess;
        }
    }

    /**
     * 上传结果回调
     */
    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        String message = result.descMsg;
        // A retCode of 0 is treated as success; any other value takes the failure branch.
        boolean isSuccess = (result.retCode == 0);

        if (isSuccess) {
            // Append the video id to the video URL as a query parameter
            String videoUrlWithVideoId = result.videoURL + (result.videoURL.contains("?") ? "&" : "?") + "videoid=" + result.videoId;

            videoUrlWithVideoId = videoUrlWithVideoId.replace("http://", "https://");
            TUtil.log(TAG, "onPublishComplete vidoeURL with videoId: " + videoUrlWithVideoId);

            mPendingVideoFileInfo.setVideoId(result.videoId);
            mPendingVideoFileInfo.setFileURL(videoUrlWithVideoId);
            mPendingVideoFileInfo.setThumbURL(result.coverURL);

            // After a successful upload the local video and cover files are deleted; a failure to
            // delete is only logged and does not change the reported result.
            if (mPendingVideoFileInfo.getFilePath() != null) {
                try {
                    Boolean isDeleted = FileUtil.removeFile(mPendingVideoFileInfo.getFilePath());
                    if (isDeleted)
                        TUtil.logError(TAG, "onPublishComplete video file has been removed! [" + mPendingVideoFileInfo.getFilePath() + "]");
                } catch (Exception exp) {
                    TUtil.printException(exp);
                }
            }

            if (mPendingVideoFileInfo.getThumbPath() != null) {
                try {
                    Boolean isDeleted = FileUtil.removeFile(mPendingVideoFileInfo.getThumbPath());
                    if (isDeleted)
                        TUtil.logError(TAG, "onPublishComplete video cover image file has been removed! [" + mPendingVideoFileInfo.getThumbPath() + "]");
                } catch (Exception exp) {
                    TUtil.printException(exp);
                }
            }
        } else {
            TUtil.logError(TAG, "onPublishComplete FAILED, errCode[" + result.retCode + "], original descMsg[" + result.descMsg + "]");
            if (this.context != null && this.context.get() != null) {
                // The service's own descMsg is replaced by a localized message that includes the
                // numeric retCode; if the context is gone, the raw descMsg is kept.
                message = this.context.get().getString(R.string.xd_general_qcloud_video_upload_error_message, String.valueOf(result.retCode));
            }
        }
        // The event is posted as sticky, so a subscriber that registers after the upload finishes
        // still receives the last result.
        EventBus.getDefault().postSticky(new QCloudUploadEvent(isSuccess, message, mPendingVideoFileInfo));
        mPendingVideoFileInfo = null;
    }

    /**
     * 上传进度回调
     */
    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        Log.e(TAG, "onPublishProgress: " + uploadBytes + ", " + totalBytes);
    }

    public void fetchQCloudSignatureAndUpload(TVideoFileInfo videoFileInfo) {
        if (this.context != null && this.context.get() != null && this.context != null) {
            // Nothing happens if the context has been collected: no request is sent and no event
            // is posted.
            TPhoneService.newInstance(this.context.get()).getQCloudVideoUploadSignature(getSuccessListener(videoFileInfo), getErrorListener());
        }
    }

    public Response.ErrorListener getErrorListener() {
        if (this.context != null && this.context.get() != null) {
            // Returns null when the context is gone; otherwise request errors are shown as a
            // toast.
            return new ToastErrorListener(this.context.get());
        } else {
            return null;
        }
    }

    public Response.Listener<TQCloudVideoSignatureWrapper> getSuccessListener(TVideoFileInfo videoFileInfo) {
        return new Response.Listener<TQCloudVideoSignatureWrapper>() {
            @Override
            public void onResponse(TQCloudVideoSignatureWrapper signatureWrapper) {
                if (signatureWrapper != null && AppUtil.isValidStr(signatureWrapper.getSignature())) {
                    // The endpoint is set statically on TXUGCPublish before upload runs, so each
                    // publish goes to the URL from the latest signature response.
                    TXUGCPublish.setUploadEndpoint(signatureWrapper.getUploadUrl());
                    QCloudVideoUploadManager.this.upload(signatureWrapper.getSignature(), videoFileInfo);
                } else {
                    Log.e(TAG, "onResponse: fetch signature error");
                    // A missing or blank signature posts a failure event without any video info,
                    // so subscribers get finalVideoFileInfo as null in this case.
                    EventBus.getDefault().postSticky(new QCloudUploadEvent(false, "Fetch Signature error"));
                }
            }
        };
    }

    private String getQCloudSecretId() {
        String secretId = "";
        if (this.context != null && this.context.get() != null) {
            ArrayList<TConfigSetting> videoSettingList = ConfigSettingManager.getVideoSettingList(this.context.get());
            if (videoSettingList != null) {
                for (TConfigSetting configSetting : videoSettingList) {
                    // Takes the value of the first setting named "videoHashId" and ignores any
                    // later duplicates.
                    if (configSetting.getName().equals("videoHashId")) {
                        secretId = configSetting.getValue();
                        break;
                    }
                }
            }
        }
        return secretId;
    }
}
