/*
 * Builds a shareable screenshot by stacking a title header, a capture of the given view and a
 * footer with the TID and a QR code into one bitmap, then saves it. onPreExecute runs first and
 * captures the root bitmap. doInBackground builds the header and footer, merges the three bitmaps,
 * saves the result to the cache directory or the screenshot location, and recycles the root
 * bitmap. onPostExecute runs a media scan on the file, hands it to the listener and drops the
 * view, listener and context references.
 */
package soldelia.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;

import soldelia.forum.app.R;

/**
 * 產生截圖的 Task.
 */
public class CreateScreenShotTask extends AsyncTask<Void, Void, File> {

    private static final String TAG = "CreateScreenShotTask";
    private View view;
    private ScreenShotListener listener;
    private Context appContext;
    private Bitmap rootBm;
    private final String tId;
    private final String shareUrl;
    private final String shareTitle;
    private boolean useCacheDir = false;
    private int mHeaderVisibleHeight = 0;
    /**
     * An empty rect is passed to the view capture by the short constructor. The long constructor
     * sets its top to the header's visible height.
     */
    private Rect rect = new Rect();

    public CreateScreenShotTask(View view, String tId, String shareTitle, String shareUrl, ScreenShotListener listener) {
        this.view = view;
        this.listener = listener;
        this.tId = tId;
        this.shareUrl = shareUrl;
        this.shareTitle  = shareTitle;
        this.appContext = view.getContext().getApplicationContext();
    }

    public CreateScreenShotTask(View view, String tId, String shareTitle, String shareUrl, ScreenShotListener listener, boolean useCacheDir, int headerVisibleHeight) {
        this.view = view;
        this.listener = listener;
        this.tId = tId;
        this.shareUrl = shareUrl;
        this.shareTitle  = shareTitle;
        this.appContext = view.getContext().getApplicationContext();
        this.useCacheDir = useCacheDir;
        this.mHeaderVisibleHeight = headerVisibleHeight;
        this.rect = new Rect(0, mHeaderVisibleHeight, 0, 0);
    }

    /** 目前只有這個會使用! */
    private synchronized Bitmap getMergedScreenShotForLayout1() {
        Bitmap rootBitmap = rootBm;
        Bitmap headerBitmap = getScreenShotHeaderBitmapForLayout1(view);
        Bitmap footerBitmap = getScreenShotFooterBitmapForLayout1(view);

        int rootHeight = rootBitmap.getHeight();
        // The output height is the sum of the three parts, and the output width is taken from the
        // root capture. For example, a 100 px header, an 800 px root and a 300 px footer give 1200
        // px.
        int finalHeight = headerBitmap.getHeight() + rootHeight + footerBitmap.getHeight();
        Bitmap bm = Bitmap.createBitmap(rootBitmap.getWidth(), finalHeight, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bm);
        c.drawColor(ContextCompat.getColor(view.getContext(), R.color.transparent_white));
        c.drawBitmap(headerBitmap, 0, 0, null);
        // The parts are drawn top to bottom with no gaps. With a 100 px header the root starts at
        // y=100, and with an 800 px root the footer starts at y=900.
        c.drawBitmap(rootBitmap, 0, headerBitmap.getHeight(), null);
        c.drawBitmap(footerBitmap, 0, headerBitmap.getHeight() + rootBitmap.getHeight(), null);

        return bm;
    }


    /** 目前只有這個會使用! */
    private synchronized Bitmap getScreenShotFooterBitmapForLayout1(View target) {
        View footerView = LayoutInflater.from(target.getContext()).inflate(R.layout.screen_shot_footer_1, null);

        TextView textView = (TextView)footerView.findViewById(R.id.tvTid);
        if (textView != null)
            textView.setText("TID: " + tId);

        Bitmap qrCodeBitmap = QRcodeCaptureUtil.genQRCodeBitmap(shareUrl,
                target.getContext().getResources().getDimensionPixelSize(AppUtil.isDiscussApp() ?
                        R.dimen.screen_shot_layout1_qrcode_width : R.dimen.screen_shot_layout2_qrcode_width),
                                ContextCompat.getColor(target.getContext(), R.color.black));
        if (qrCodeBitmap != null) {
            ImageView imgQrCode = (ImageView) footerView.findViewById(R.id.imgQrCode);
            if (imgQrCode != null) imgQrCode.setImageBitmap(qrCodeBitmap);
        }
        // Measures with unspecified specs to get the footer's natural height, then lays it out at
        // the target's measured width so it matches the root width.
        footerView.measure(0, 0);
        footerView.layout(0, 0, target.getMeasuredWidth(), footerView.getMeasuredHeight());

        Bitmap viewBitmap = AppUtil.getViewBitmap(footerView);
        return viewBitmap;
    }

    /** 目前只有這個會使用! */
    private synchronized Bitmap getScreenShotHeaderBitmapForLayout1(View target) {
        View headerView = LayoutInflater.from(target.getContext()).inflate(R.layout.screen_shot_header_1, null);

        TextView textView = (TextView)headerView.findViewById(R.id.tvHeader);
        if (textView != null) {
            textView.setText(TUtil.Null2Str(shareTitle));
        }

        // Limit the header to at most 3 lines, based on the measured title width
        Rect bounds = new Rect();
        Paint textPaint = textView.getPaint();
        String title = TUtil.Null2Str(shareTitle);
        textPaint.getTextBounds(title, 0, title.length(), bounds);
        int width = bounds.right - bounds.left;
        // Estimates how many lines the title needs by dividing its one-line pixel width by the
        // view width and rounding up. For example, 1500 px over 720 px gives 2.08, which rounds to
        // 3. A 2500 px title gives 3.47, which rounds to 4, and the next line caps it at 3.
        double line = Math.ceil((float)width/target.getMeasuredWidth());
        TUtil.log(TAG, "getScreenShotHeaderBitmapForLayout1 line "+line);
        textView.setLines(line>3? 3 : (int)line);

        headerView.measure(0, 0);
        headerView.layout(0, 0, target.getMeasuredWidth(), headerView.getMeasuredHeight());

        Bitmap viewBitmap = AppUtil.getViewBitmap(headerView);
        return viewBitmap;
    }

    @Override
    public void onPreExecute() {
        // Show message to the user that the screenshot is being capturing.
        if (view != null && !useCacheDir) {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.xd_general_screen_capturing), Toast.LENGTH_LONG).show();

            AlphaAnimation anim = new AlphaAnimation(0.4f, 1.0f);
            anim.setDuration(750);
            view.startAnimation(anim);
        }

        // The root view is captured here, before doInBackground runs. The merge step reads rootBm,
        // so the capture has to come first.
        rootBm = AppUtil.getViewBitmap(view, rect);
    }

    @Override
    public File doInBackground(Void... params) {
        Bitmap mergedBitmap = getMergedScreenShotForLayout1();
        File outputFile = useCacheDir?
                ImageUtil.saveImageToCacheDir(appContext, mergedBitmap) : AppUtil.saveScreenshotImage(mergedBitmap);
        // The root bitmap is recycled only after the merged image has been saved, because the
        // merge draws from it.
        if (rootBm != null) {
            rootBm.recycle();
            rootBm = null;
        }
        return outputFile;
    }

    @Override
    public void onPostExecute(File file) {
        TUtil.log(TAG, "File: " + file.getAbsolutePath());

        // Runs a media scan so the saved file shows up for other apps. This is skipped once
        // appContext has been cleared.
        if (appContext != null)
            new SingleMediaScanner(appContext, file);

        if (listener != null)
            listener.onFileCreated(file);

        // Nullify reference
        view = null;
        listener = null;
        appContext = null;
    }

    public interface ScreenShotListener {
        public void onFileCreated(File file);
    }
}
