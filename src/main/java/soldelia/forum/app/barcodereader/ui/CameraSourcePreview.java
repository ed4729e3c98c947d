/*
 * Shows a CameraSource preview on a SurfaceView child, scaled to cover this view and
 * centre-cropped, and can pass orientation-adjusted preview dimensions to a GraphicOverlay. The
 * camera starts only when two things hold, in either order: a request made through start() and a
 * created surface. startIfReady is tried from start, from surfaceCreated and from every layout
 * pass, and the first call that finds both flags set starts the camera and clears the request.
 * stop halts the camera but keeps the source, while release frees it and drops the reference.
 */
package soldelia.forum.app.barcodereader.ui;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

public class CameraSourcePreview extends ViewGroup {
    private Context mContext;
    private SurfaceView mSurfaceView;
    /**
     * Set by start with a non-null source and cleared once the camera actually starts, so later
     * layout passes do not start it again.
     */
    private boolean mStartRequested;
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;

    private GraphicOverlay mOverlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mStartRequested = false;
        this.mSurfaceAvailable = false;
        this.mSurfaceView = new SurfaceView(context);
        // Registering the callback here lets surfaceCreated mark the surface ready and attempt a
        // pending start.
        this.mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(this.mSurfaceView);
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public void start(CameraSource cameraSource, GraphicOverlay overlay)
            throws IOException, SecurityException {
        // The overlay is kept for later starts too; the single-argument start leaves any earlier
        // overlay in place.
        this.mOverlay = overlay;
        start(cameraSource);
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public void start(CameraSource cameraSource)
            throws IOException, SecurityException {
        // A null source stops the current one and then clears the reference without releasing it,
        // so no start is requested.
        if (cameraSource == null) {
            stop();
        }
        mCameraSource = cameraSource;
        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    private void startIfReady() throws IOException, SecurityException {
        if (mStartRequested && mSurfaceAvailable) {
            mCameraSource.start(mSurfaceView.getHolder());
            if (mOverlay != null) {
                Size size = mCameraSource.getPreviewSize();
                // Using min and max makes the result independent of which side the camera reports
                // first: 640x480 and 480x640 both give min 480 and max 640.
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());
                if (isPortraitMode()) {
                    // Swap width and height sizes when in portrait, since it will be rotated by
                    // 90 degrees
                    mOverlay.setCameraInfo(min, max, mCameraSource.getCameraFacing());
                } else {
                    mOverlay.setCameraInfo(max, min, mCameraSource.getCameraFacing());
                }
                mOverlay.clear();
            }
            mStartRequested = false;
        }
    }

    public class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceAvailable = true;
            // Exceptions are logged because a surface callback cannot throw them; the camera then
            // stays unstarted and mStartRequested stays true.
            try {
                startIfReady();
            } catch (SecurityException se) {
                Log.e("CameraSourcePreview","Do not have permission to start the camera", se);
            } catch (IOException e) {
                Log.e("CameraSourcePreview","Could not start camera source.", e);
            }
        }
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // A later start request waits for the next surfaceCreated before the camera starts.
            mSurfaceAvailable = false;
        }
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fallback size used when there is no source or it reports no preview size.
        int width = 320;
        int height = 240;
        if (mCameraSource != null) {
            Size size = mCameraSource.getPreviewSize();
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
        }
        // Swap width and height sizes when not in portrait mode
        if (!isPortraitMode()) {
            int tmp = width;
            //noinspection SuspiciousNameCombination
            width = height;
            height = tmp;
        }
        final int layoutWidth = right - left;
        final int layoutHeight = bottom - top;

        // Scales the child to cover the layout; the offsets crop the part that overflows.
        float widthRatio = (float) layoutWidth / (float) height;
        float heightRatio = (float) layoutHeight / (float) width;
        int childWidth = layoutWidth;
        int childHeight = layoutHeight;
        int childXOffset = 0;
        int childYOffset = 0;
        // Scaling by the larger ratio makes the child at least as large as the layout on both
        // sides, so there are no empty bands.
        if (widthRatio > heightRatio) {
            childHeight = (int) ((float) width * widthRatio);
            childYOffset = (childHeight - layoutHeight) / 2;
            if (childYOffset < 0) {
                childYOffset = 0;
            }
        } else {
            childWidth = (int) ((float) height * heightRatio);
            childXOffset = (childWidth - layoutWidth) / 2;
            if (childXOffset < 0 || childXOffset > childWidth - layoutWidth) {
                childXOffset = 0;
            }
        }
        for (int i = 0; i < getChildCount(); ++i) {
            // Negative left and top offsets shift the child so its overflow is cropped evenly on
            // both sides.
            getChildAt(i).layout(-childXOffset, -childYOffset, childWidth - childXOffset, childHeight - childYOffset);
        }
        try {
            // Retries any pending start on each layout pass; failures are only logged because
            // onLayout cannot throw checked exceptions.
            startIfReady();
        } catch (SecurityException se) {
            Log.e("CameraSourcePreview","Do not have permission to start the camera", se);
        } catch (IOException e) {
            Log.e("CameraSourcePreview","Could not start camera source.", e);
        }
    }

    /**
     * True only for ORIENTATION_PORTRAIT; landscape and any other value, such as undefined, count
     * as not portrait.
     */
    private boolean isPortraitMode() {
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
