/*
 * publishVideo validates on the caller's thread, marks the instance busy and hands the work to one
 * background thread. upload streams a multipart body (signature, optional secretId, fileName,
 * video part, optional cover part, closing boundary), checks the HTTP status and turns the JSON
 * answer into a TXPublishResult. Progress is posted after each buffer and the result once, both
 * through a main-looper Handler, and each reads mListener only when it is delivered. The endpoint
 * is static and shared by all instances, while mPublishing and mCanceled belong to each instance
 * and are volatile because both threads use them.
 */
package com.soldelia.qcloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Publishes a recorded video (and its cover image) to the cloud video service. A publish checks
 * its parameters, then sends the files in one multipart POST to the upload endpoint, signed with
 * the signature the forum server issued, reporting progress as it goes; the answer gives the
 * video's id and URLs. One publish runs at a time; the result always reaches the listener on the
 * main thread.
 *
 * The endpoint is a setting: until setUploadEndpoint has been given one, every publish completes
 * with PUBLISH_RESULT_UPLOAD_REQUEST_FAILED.
 */
public class TXUGCPublish {

    /**
     * Used both as the file read size and as the chunk length; each read returns at most 64 KiB,
     * so a 1 MiB video gives at least 16 progress posts.
     */
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 60000;

    /**
     * Shared by every instance; upload copies it once, so a change during an upload does not
     * affect that upload.
     */
    private static volatile String sUploadEndpoint;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker runs queued uploads one at a time, in order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private TXUGCPublishTypeDef.ITXVideoPublishListener mListener;
    private volatile boolean mPublishing = false;
    private volatile boolean mCanceled = false;

    public TXUGCPublish(Context context) {
        // Only the application context is kept, so the instance does not hold an activity; a null
        // context stays null.
        mContext = context != null ? context.getApplicationContext() : null;
    }

    /**
     * Sets the URL that uploads are posted to; null or empty turns uploading off.
     */
    public static void setUploadEndpoint(String endpoint) {
        sUploadEndpoint = endpoint;
    }

    public static String getUploadEndpoint() {
        return sUploadEndpoint;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        mListener = listener;
    }

    /**
     * Starts a publish. Returns 0 when it has started (the result follows through the listener),
     * or an error code at once when the parameters are unusable or a publish is still running.
     */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        // Each failed check returns an error code at once and never calls the listener.
        if (param == null || TextUtils.isEmpty(param.signature) || TextUtils.isEmpty(param.videoPath)) {
            return TXUGCPublishTypeDef.PUBLISH_RESULT_PUBLISH_PREPARE_ERROR;
        }
        final File video = new File(param.videoPath);
        // Only the video is checked here; the cover is checked in upload.
        if (!video.isFile() || !video.canRead()) {
            return TXUGCPublishTypeDef.PUBLISH_RESULT_PUBLISH_PREPARE_ERROR;
        }
        // A busy instance returns the same code as bad parameters.
        if (mPublishing) {
            return TXUGCPublishTypeDef.PUBLISH_RESULT_PUBLISH_PREPARE_ERROR;
        }
        mPublishing = true;
        // Clears a cancel left from an earlier publish, so that cancel cannot stop this one.
        mCanceled = false;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TXUGCPublishTypeDef.TXPublishResult result = upload(param, video);
                // Cleared before the result is posted, so a listener that starts a new publish
                // from onPublishComplete is not refused as busy.
                mPublishing = false;
                postResult(result);
            }
        });
        return TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
    }

    /**
     * Stops a running publish between chunks; it then completes with an upload error.
     */
    public void canclePublish() {
        // Read only inside writeFile's copy loop, so it cannot stop the field writes or the wait
        // for the server's answer.
        mCanceled = true;
    }

    private TXUGCPublishTypeDef.TXPublishResult upload(TXUGCPublishTypeDef.TXPublishParam param, File video) {
        final String endpoint = sUploadEndpoint;
        if (TextUtils.isEmpty(endpoint)) {
            return result(TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_REQUEST_FAILED, "no upload endpoint is set");
        }
        File cover = TextUtils.isEmpty(param.coverPath) ? null : new File(param.coverPath);
        // A missing cover is dropped without error; an unreadable one fails later with an
        // IOException, giving UPLOAD_VIDEO_FAILED.
        if (cover != null && !cover.isFile()) cover = null;
        // Example: a 3,000,000-byte video and a 50,000-byte cover give a total of 3,050,000.
        final long total = video.length() + (cover != null ? cover.length() : 0);
        final String boundary = "----qcloud" + UUID.randomUUID().toString().replace("-", "");

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(endpoint).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Chunked mode streams the body without buffering it or knowing its length first.
            conn.setChunkedStreamingMode(BUFFER_SIZE);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // A one-element array lets both writeFile calls add to one count, so progress runs on
            // from the video into the cover.
            long[] sent = new long[]{0};
            try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
                writeField(out, boundary, "signature", param.signature);
                if (!TextUtils.isEmpty(param.secretId)) writeField(out, boundary, "secretId", param.secretId);
                String fileName = TextUtils.isEmpty(param.fileName) ? video.getName() : param.fileName;
                writeField(out, boundary, "fileName", fileName);
                // A cancel returns UPLOAD_VIDEO_FAILED; the stream is closed by try-with-resources
                // and the connection by finally.
                if (!writeFile(out, boundary, "video", video, sent, total)) {
                    return result(TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_VIDEO_FAILED, "upload canceled");
                }
                if (cover != null && !writeFile(out, boundary, "cover", cover, sent, total)) {
                    return result(TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_VIDEO_FAILED, "upload canceled");
                }
                out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }

            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return result(TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_REQUEST_FAILED, "upload HTTP " + code);
            }
            return parseResponse(readAll(conn.getInputStream()));
        } catch (IOException e) {
            // Timeouts, connection errors and file read errors all land here; a null message
            // becomes "null".
            return result(TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_VIDEO_FAILED, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * The answer is JSON: {"code":0,"message":"...","data":{"fileId":"...","mediaUrl":"...",
     * "coverUrl":"..."}}; a non-zero code is passed on as the result code.
     */
    private static TXUGCPublishTypeDef.TXPublishResult parseResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // A missing code becomes -1 and is passed on as the result code.
            int code = json.optInt("code", -1);
            TXUGCPublishTypeDef.TXPublishResult result = result(code, json.optString("message", ""));
            JSONObject data = json.optJSONObject("data");
            if (code == 0 && data != null) {
                result.videoId = data.optString("fileId", "");
                result.videoURL = data.optString("mediaUrl", "");
                result.coverURL = data.optString("coverUrl", "");
                // fileId and mediaUrl are required, while coverUrl may be empty.
                if (TextUtils.isEmpty(result.videoId) || TextUtils.isEmpty(result.videoURL)) {
                    return result(TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_RESPONSE_ERROR, "answer without video");
                }
            } else if (code == 0) {
                return result(TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_RESPONSE_ERROR, "answer without data");
            }
            return result;
        } catch (Exception e) {
            // Catches a body that is not JSON at all.
            return result(TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_RESPONSE_ERROR, "unreadable answer");
        }
    }

    private static void writeField(OutputStream out, String boundary, String name, String value) throws IOException {
        String part = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + value + "\r\n";
        out.write(part.getBytes(StandardCharsets.UTF_8));
    }

    private boolean writeFile(OutputStream out, String boundary, String name, File file, long[] sent, long total)
            throws IOException {
        String head = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        byte[] buf = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                // Checked before each buffer is written, so a cancel after the last read has no
                // effect and the file completes.
                if (mCanceled) return false;
                out.write(buf, 0, n);
                sent[0] += n;
                postProgress(sent[0], total);
            }
        }
        // The CRLF ends this part before the next boundary.
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static String readAll(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
        }
        return sb.toString();
    }

    private static TXUGCPublishTypeDef.TXPublishResult result(int code, String msg) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = code;
        result.descMsg = msg;
        return result;
    }

    private void postProgress(final long uploadBytes, final long totalBytes) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onPublishProgress(uploadBytes, totalBytes);
            }
        });
    }

    private void postResult(final TXUGCPublishTypeDef.TXPublishResult result) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // If no listener is set at delivery time, the result is not delivered.
                if (mListener != null) mListener.onPublishComplete(result);
            }
        });
    }
}
