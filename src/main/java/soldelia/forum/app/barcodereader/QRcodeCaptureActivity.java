/*
 * Returns a scanned QR code to the calling screen. onCreate presets a cancelled result and, with
 * camera permission, builds a QR-only detector and a back-camera source. onResume starts the
 * preview and onPause stops it. Detections arrive through the detector's processor, which draws
 * the first code's outline and posts returnBarcode to the UI thread, while a preview tap returns
 * mLastBarcode through onCaptureViewClick. returnBarcode sends at most one result, guarded by
 * mResultSent, and then finishes.
 */
package soldelia.forum.app.barcodereader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

import soldelia.forum.app.BaseActivity;
import soldelia.forum.app.R;
import soldelia.forum.app.databinding.ActivityQrcodeCaptureBinding;
import soldelia.forum.app.barcodereader.ui.GraphicOverlay;
import soldelia.forum.util.TUtil;
import unnamed.ViewClickDispatcher2;

/**
 * Scans a QR code with the back camera. The first code read, or the code under the tap when the
 * preview is touched, goes back to the caller as the "Barcode" extra with
 * CommonStatusCodes.SUCCESS; leaving without a code gives CommonStatusCodes.CANCELED.
 */
public class QRcodeCaptureActivity extends BaseActivity {
    private static final String TAG = "QRcodeCaptureActivity";

    private ActivityQrcodeCaptureBinding binding;
    private CameraSource mCameraSource;
    private BarcodeDetector mBarcodeDetector;
    /** The last code seen in the preview, returned on a tap. */
    private volatile Barcode mLastBarcode;
    /**
     * Set once a result is sent, so a later posted returnBarcode or a tap then does nothing.
     */
    private boolean mResultSent = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityQrcodeCaptureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.appToolbar.updateTitle(getString(R.string.xd_menu_qrcode));
        binding.appToolbar.updateNavCb(() -> {
            finishWithoutResult();
            return null;
        }, false);
        binding.preview.setOnClickListener(new ViewClickDispatcher2(this, 4));

        // Preset so that back, the toolbar button or any other exit without a code reports
        // CANCELED; returnBarcode overrides it with SUCCESS.
        setResult(CommonStatusCodes.CANCELED);

        // The permission is only checked here, not requested: without it the screen closes at once
        // with the cancelled result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            TUtil.logError(TAG, "onCreate(): camera permission is missing");
            finishWithoutResult();
        }
    }

    private void createCameraSource() {
        mBarcodeDetector = new BarcodeDetector.Builder(getApplicationContext())
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
        mBarcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // This runs for each processed frame, and the result is handed to the UI thread
                // through runOnUiThread below; mLastBarcode is volatile because it is written here
                // and read by a tap.
                SparseArray<Barcode> items = detections.getDetectedItems();
                // The overlay is cleared on every frame, so an outline lasts only while its code
                // stays in view; an empty frame also forgets the last code, so a tap then returns
                // nothing.
                binding.graphicOverlay.clear();
                if (items == null || items.size() == 0) {
                    mLastBarcode = null;
                    return;
                }
                // Only the first detected code is used when several are in view.
                Barcode barcode = items.valueAt(0);
                mLastBarcode = barcode;
                binding.graphicOverlay.add(new BarcodeGraphic(binding.graphicOverlay, barcode));
                // Several frames can post this before finish() takes effect; the mResultSent check
                // in returnBarcode keeps the result to one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        returnBarcode(barcode);
                    }
                });
            }
        });

        // Only a toast is shown: the camera source is still built, so the preview can show but no
        // code is detected.
        if (!mBarcodeDetector.isOperational()) {
            // The detector's native parts are not available (yet); no code can be read.
            TUtil.logError(TAG, "createCameraSource(): detector dependencies are not available");
            Toast.makeText(this, R.string.error_system_not_support, Toast.LENGTH_SHORT).show();
        }

        mCameraSource = new CameraSource.Builder(getApplicationContext(), mBarcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f)
                .setAutoFocusEnabled(true)
                .build();
    }

    private void startCameraSource() {
        if (mCameraSource == null) return;
        try {
            binding.preview.start(mCameraSource, binding.graphicOverlay);
        } catch (IOException | SecurityException e) {
            // After a failed start the source is released and set to null, so later onResume calls
            // return early and the preview stays empty.
            TUtil.logError(TAG, "startCameraSource(): unable to start camera source: " + e);
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    private void returnBarcode(Barcode barcode) {
        // A null barcode (as after an empty frame), an already sent result or a finishing activity
        // ends the call with no change.
        if (barcode == null || mResultSent || isFinishing()) return;
        mResultSent = true;
        Intent data = new Intent();
        data.putExtra("Barcode", barcode);
        setResult(CommonStatusCodes.SUCCESS, data);
        finish();
    }

    private void finishWithoutResult() {
        setResult(CommonStatusCodes.CANCELED);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        startCameraSource();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.preview.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.preview.release();
        if (mBarcodeDetector != null) {
            mBarcodeDetector.release();
        }
    }

    /**
     * A tap on the preview returns the code currently in view, if any.
     */
    public static void onCaptureViewClick(QRcodeCaptureActivity activity, View view) {
        activity.returnBarcode(activity.mLastBarcode);
    }

    /**
     * The outline of a detected code.
     */
    static class BarcodeGraphic extends GraphicOverlay.Graphic {
        private final Barcode mBarcode;
        private final Paint mRectPaint;

        BarcodeGraphic(GraphicOverlay overlay, Barcode barcode) {
            super(overlay);
            mBarcode = barcode;
            mRectPaint = new Paint();
            mRectPaint.setColor(Color.GREEN);
            mRectPaint.setStyle(Paint.Style.STROKE);
            mRectPaint.setStrokeWidth(4.0f);
        }

        @Override
        public void draw(Canvas canvas) {
            // A code without a bounding box draws nothing.
            if (mBarcode == null || mBarcode.getBoundingBox() == null) return;
            RectF rect = new RectF(mBarcode.getBoundingBox());
            // Each edge is mapped to overlay coordinates; for example, with a width scale of 0.5 a
            // left edge of 200 becomes 100, and for a front camera translateX mirrors it to the
            // overlay width minus 100.
            rect.left = translateX(rect.left);
            rect.top = translateY(rect.top);
            rect.right = translateX(rect.right);
            rect.bottom = translateY(rect.bottom);
            canvas.drawRect(rect, mRectPaint);
        }
    }
}
