package com.soldelia.qcloud;

/**
 * Types of the video publish API: the parameters of one publish, its result, and the listener
 * that hears progress and the result.
 */
public class TXUGCPublishTypeDef {

    /** Published successfully. */
    public static final int PUBLISH_RESULT_OK = 0;
    /** The parameters were incomplete or the video file could not be read. */
    public static final int PUBLISH_RESULT_PUBLISH_PREPARE_ERROR = 1003;
    /** The upload service could not be reached or rejected the request. */
    public static final int PUBLISH_RESULT_UPLOAD_REQUEST_FAILED = 1004;
    /** The upload was accepted but its answer could not be read. */
    public static final int PUBLISH_RESULT_UPLOAD_RESPONSE_ERROR = 1005;
    /** The file transfer itself failed. */
    public static final int PUBLISH_RESULT_UPLOAD_VIDEO_FAILED = 1006;

    public interface ITXVideoPublishListener {
        /** Bytes sent so far out of the total (video and cover together). */
        void onPublishProgress(long uploadBytes, long totalBytes);

        /** Called once per publish, on the main thread. */
        void onPublishComplete(TXPublishResult result);
    }

    public static final class TXPublishParam {
        /** The account's secret id, from the video settings. */
        public String secretId;
        /** The upload signature the forum server issued for this upload. */
        public String signature;
        /** Local path of the video file; required. */
        public String videoPath;
        /** Local path of the cover image; optional. */
        public String coverPath;
        /** Name to publish the video under; defaults to the file name. */
        public String fileName;
    }

    public static final class TXPublishResult {
        /** PUBLISH_RESULT_OK or one of the error codes. */
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }
}
