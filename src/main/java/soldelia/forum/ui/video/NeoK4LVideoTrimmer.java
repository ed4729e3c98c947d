/*
 * Builds its layout in code: a video area taking the remaining height, a range slider, an optional
 * info line and two buttons, the choose button hidden. When the VideoView is prepared the slider
 * spans the whole video and the selection covers the start, capped at the max duration; slider
 * changes update startMs and endMs and seek playback. onSaveClicked copies those bounds and runs
 * trim on a new thread, which copies samples from a MediaExtractor into a MediaMuxer and posts the
 * outcome back through the main-thread handler. setVideoURI must come before saving, since trim
 * reads videoUri.
 */
package soldelia.forum.ui.video;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.material.slider.RangeSlider;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import soldelia.forum.app.R;
import soldelia.forum.util.TUtil;

/**
 * Video cut view: plays the chosen video, lets the user pick the part to keep with a range
 * slider (at most the max duration) and, on save, writes that part as a new MP4 into the
 * destination folder (tracks copied as they are, no re-encoding, so the cut starts at a key
 * frame). Results go to the OnTrimVideoListener.
 */
public class NeoK4LVideoTrimmer extends LinearLayout {

    /**
     * onTrimStarted runs on the thread that called onSaveClicked; getResult and the save's onError
     * arrive on the main thread, and onError also comes from VideoView playback errors.
     */
    public interface OnTrimVideoListener {
        void onTrimStarted();

        /**
         * The uri is null when the selected part was one second or shorter.
         */
        void getResult(Uri uri);

        void cancelAction();

        void onError(String message);
    }

    public interface OnK4LVideoListener {
        void onVideoPrepared();

        void onVideoCompleted();
    }

    private static final String TAG = "NeoK4LVideoTrimmer";

    private final VideoView videoView;
    private final RangeSlider rangeSlider;
    private final TextView tvInfo;
    private final Button buttonSave;
    private final Button buttonChoose;
    /**
     * Carries the worker thread's outcome to the main thread, where the listener is called.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Uri videoUri;
    private String destinationPath;
    /**
     * 0 means no limit; kept in seconds and multiplied by 1000 wherever it is compared with the
     * millisecond bounds.
     */
    private int maxDurationSec = 0;
    private int durationMs = 0;
    /**
     * startMs and endMs are the current selection in ms and what a save cuts.
     */
    private int startMs = 0;
    private int endMs = 0;
    private boolean showInformation = false;
    private OnTrimVideoListener onTrimVideoListener;
    private OnK4LVideoListener onK4LVideoListener;

    public NeoK4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public NeoK4LVideoTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NeoK4LVideoTrimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        FrameLayout videoFrame = new FrameLayout(context);
        videoView = new VideoView(context);
        videoFrame.addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Height 0 with weight 1 gives the video whatever height the slider, info line and buttons
        // leave.
        addView(videoFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        rangeSlider = new RangeSlider(context);
        addView(rangeSlider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvInfo = new TextView(context);
        tvInfo.setGravity(Gravity.CENTER);
        tvInfo.setVisibility(GONE);
        addView(tvInfo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        buttonChoose = new Button(context);
        // Hidden here; the caller reaches it through getButtonChoose.
        buttonChoose.setVisibility(GONE);
        buttonSave = new Button(context);
        buttonSave.setText(R.string.xd_general_confirm);
        buttons.addView(buttonChoose, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(buttonSave, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        videoView.setOnPreparedListener(mp -> onVideoPrepared(mp.getDuration()));
        videoView.setOnCompletionListener(mp -> {
            if (onK4LVideoListener != null) {
                onK4LVideoListener.onVideoCompleted();
            }
        });
        // Returning false leaves the error unhandled here, so VideoView's own error handling still
        // runs.
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (onTrimVideoListener != null) {
                onTrimVideoListener.onError("Something went wrong reason : " + what);
            }
            return false;
        });
        // Fires for every value change, including the setValues calls in onVideoPrepared and
        // onRangeChanged; fromUser tells user drags apart.
        rangeSlider.addOnChangeListener((slider, value, fromUser) -> onRangeChanged(fromUser));
    }

    /**
     * Read only in onVideoPrepared and onRangeChanged, so it shapes the selection from the next
     * prepare or slider change on.
     */
    public void setMaxDuration(int maxDurationSec) {
        this.maxDurationSec = maxDurationSec;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        onTrimVideoListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        onK4LVideoListener = listener;
    }

    /**
     * When null, trim writes to the app's cache folder.
     */
    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    /**
     * updateInfo does nothing while hidden, so showing the line after preparing leaves it blank
     * until the selection next changes.
     */
    public void setVideoInformationVisibility(boolean visible) {
        showInformation = visible;
        tvInfo.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        videoView.setVideoURI(uri);
        videoView.requestFocus();
    }

    public View getButtonSave() {
        return buttonSave;
    }

    public View getButtonChoose() {
        return buttonChoose;
    }

    private void onVideoPrepared(int duration) {
        // At least 1 so the slider keeps a non-empty range even when the player reports no usable
        // duration. With a 30 s limit a 2-minute video starts with 0 to 30000 selected, a 10 s
        // video with 0 to 10000.
        durationMs = Math.max(duration, 1);
        startMs = 0;
        endMs = maxDurationSec > 0 ? Math.min(durationMs, maxDurationSec * 1000) : durationMs;
        rangeSlider.setValueFrom(0f);
        rangeSlider.setValueTo(durationMs);
        // This also reaches onRangeChanged, with fromUser false.
        rangeSlider.setValues((float) startMs, (float) endMs);
        updateInfo();
        videoView.seekTo(startMs);
        videoView.start();
        if (onK4LVideoListener != null) {
            onK4LVideoListener.onVideoPrepared();
        }
    }

    /**
     * Keeps the selection within the limit by moving the thumb that was not dragged: if the start
     * differs from the stored startMs the end follows, otherwise the start does. With a 30 s limit
     * and 0 to 30000 selected, dragging the end to 45000 moves the start to 15000. Only user
     * changes are written back to the slider; that setValues reports the corrected values through
     * this same listener.
     */
    private void onRangeChanged(boolean fromUser) {
        List<Float> values = rangeSlider.getValues();
        if (values.size() < 2) {
            return;
        }
        int newStart = values.get(0).intValue();
        int newEnd = values.get(1).intValue();
        // Keeps the selection within the max duration by moving the other thumb along.
        if (maxDurationSec > 0 && newEnd - newStart > maxDurationSec * 1000) {
            if (newStart != startMs) {
                newEnd = newStart + maxDurationSec * 1000;
            } else {
                newStart = newEnd - maxDurationSec * 1000;
            }
            if (fromUser) {
                rangeSlider.setValues((float) newStart, (float) newEnd);
            }
        }
        // Seeks only when the start moved, so dragging the end alone does not jump playback.
        if (newStart != startMs) {
            videoView.seekTo(newStart);
        }
        startMs = newStart;
        endMs = newEnd;
        updateInfo();
    }

    private void updateInfo() {
        if (!showInformation) {
            return;
        }
        // E.g. 15000 to 45000 ms shows "00:15 - 00:45 (00:30)".
        tvInfo.setText(String.format(Locale.US, "%s - %s (%s)", formatTime(startMs), formatTime(endMs), formatTime(endMs - startMs)));
    }

    /**
     * Truncates to whole seconds and never splits off hours, e.g. 3725000 ms gives "62:05".
     */
    private static String formatTime(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Stops playback and writes the chosen part; the result comes through getResult. */
    public void onSaveClicked() {
        videoView.pause();
        if (onTrimVideoListener != null) {
            onTrimVideoListener.onTrimStarted();
        }
        // Bounds are copied before the thread starts, so slider moves during the write do not
        // change the cut.
        final int from = startMs;
        final int to = endMs;
        new Thread(() -> {
            Uri result = null;
            String error = null;
            try {
                // A cut of one second or less gives no result.
                if (to - from > 1000) {
                    result = trim(from, to);
                }
            } catch (Exception e) {
                TUtil.printException(e);
                // Falls back to toString when the exception has no message, so an error always
                // takes the onError branch below.
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            final Uri output = result;
            final String message = error;
            mainHandler.post(() -> {
                // The listener is read at delivery time; one cleared in the meantime receives
                // nothing.
                if (onTrimVideoListener == null) {
                    return;
                }
                if (message != null) {
                    onTrimVideoListener.onError(message);
                } else {
                    onTrimVideoListener.getResult(output);
                }
            });
        }, TAG).start();
    }

    public void onCancelClicked() {
        videoView.stopPlayback();
        if (onTrimVideoListener != null) {
            onTrimVideoListener.cancelAction();
        }
    }

    public void destroy() {
        // Drops every pending result post from mainHandler; a trim thread already running is not
        // stopped.
        videoView.stopPlayback();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private Uri trim(int fromMs, int toMs) throws Exception {
        // new File(dir, name) joins the parts, so the trailing slash of the cache fallback does
        // not matter.
        String dir = destinationPath != null ? destinationPath : getContext().getCacheDir().getAbsolutePath() + "/";
        // The name comes from the current time to the second, so it is unique only per second.
        String name = "MP4_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        File outFile = new File(dir, name);

        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(getContext(), videoUri, null);
            muxer = new MediaMuxer(outFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Maps each extractor track to its muxer track, or -1 for tracks that are neither
            // video nor audio; those are not selected and never written.
            int[] trackIndex = new int[trackCount];
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE of a copied track, so
            // readSampleData has room for the biggest sample.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackIndex[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                } else {
                    trackIndex[i] = -1;
                }
            }
            // MediaMuxer accepts no new tracks after start, so every addTrack happens in the loop
            // above.
            muxer.start();
            long fromUs = fromMs * 1000L;
            long toUs = toMs * 1000L;
            // Seeks to the key frame at or before the start, so the cut can begin earlier than
            // chosen; with key frames every 2 s, a start at 5000 ms copies from 4 s.
            extractor.seekTo(fromUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // Time of the first sample after the seek, subtracted from every later one so the
            // output starts near 0; max guards the -1 returned when no sample is left.
            long baseUs = Math.max(0, extractor.getSampleTime());
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                // A negative size marks the end of all selected tracks.
                if (info.size < 0) {
                    break;
                }
                long time = extractor.getSampleTime();
                // Samples of all tracks come interleaved, so the first sample of any track past
                // the end stops every track.
                if (time > toUs) {
                    break;
                }
                int track = extractor.getSampleTrackIndex();
                if (track >= 0 && trackIndex[track] >= 0) {
                    // A sample earlier than the first one read gets time 0 instead of a negative
                    // time.
                    info.presentationTimeUs = Math.max(0, time - baseUs);
                    // Sample flags are passed on so key frames stay marked in the output.
                    info.flags = extractor.getSampleFlags();
                    muxer.writeSampleData(trackIndex[track], buffer, info);
                }
                extractor.advance();
            }
            // stop finishes the file; the finally block releases extractor and muxer even when an
            // exception goes on to onSaveClicked's catch.
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
        return Uri.fromFile(outFile);
    }
}
