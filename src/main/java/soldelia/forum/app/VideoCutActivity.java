/*
 * Sets up the video cut screen. It shows the layout, sets orientation by device class, and reads
 * the incoming video file info, marking whether it came from the camera.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.dto.TVideoFileInfo;
import soldelia.forum.util.DeviceUtil;

@Deprecated
public class VideoCutActivity extends AppFragmentActivity {

    public static final String EXTRA_VIDEO_FILE_INFO = "EXTRA_VIDEO_FILE_INFO";
    public static final String EXTRA_IS_FROM_CAMERA = "EXTRA_IS_FROM_CAMERA";
    public static final String RESULT_VIDEO_FILE_INFO = "RESULT_VIDEO_FILE_INFO";

    public static final String TYPE_REPICK = "TYPE_REPICK";
    public static final String TYPE_RETAKE = "TYPE_RETAKE";

    public static final int RESULT_CODE_REPICK = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cut);
        // Phones are locked to portrait; tablets are left unlocked and get the density fix
        // instead.
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            DeviceUtil.fixScreenDensityIfPossible(this);
        }

        Intent intent = getIntent();
        if (intent != null) {
            TVideoFileInfo videoFileInfo = (TVideoFileInfo) intent.getSerializableExtra(EXTRA_VIDEO_FILE_INFO);
            // A missing camera flag reads as false, so the info is marked as not coming from the
            // camera.
            boolean isFromCamera = intent.getBooleanExtra(EXTRA_IS_FROM_CAMERA, false);
            // The info extra may be absent, so it is null-checked before use.
            if (videoFileInfo != null) {
                videoFileInfo.setFromCamera(isFromCamera);
            }
        }
    }
}
