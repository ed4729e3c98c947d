/*
 * Builds QR code bitmaps, with or without a centred logo, and routes a scanned QR text to the
 * right action. genQRCodeBitmap and genQRCodeBitmapWithLogo are static and share the same steps:
 * encode with ZXing, then paint the matrix into ARGB pixels, with set modules in the given color
 * and the rest transparent. handleScannedResult is an instance method, reached through
 * newInstance. It parses the text as a Uri and either navigates in the app, asks before opening an
 * external URL, or offers to copy text that is not a URL.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

import soldelia.forum.app.R;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.common.UrlUtil;

public class QRcodeCaptureUtil {
    public static final String TAG = QRcodeCaptureUtil.class.getSimpleName();

    public static Bitmap genQRCodeBitmap(String barcodeValue, int width, int barcodeColor)
    {
        // Null or invalid input returns null before any encoding work.
        if (!AppUtil.isValidStr(barcodeValue))
            return null;
        TUtil.log(TAG, "genQRCodeBitmap barcodeValue[" + barcodeValue + "], width: " + width + ", color: " + barcodeColor);

        // Only negative widths fall back to 100; a width of 0 is passed to the encoder unchanged.
        if (width < 0)
            width = 100;

        Map<EncodeHintType, Object> hints  = new HashMap();
        // The margin is the quiet zone around the code, counted in modules.
        hints.put(EncodeHintType.MARGIN, 3);
        QRCodeWriter  writer = new QRCodeWriter();

        BitMatrix result = null;

        try {
            result = writer.encode(barcodeValue, BarcodeFormat.QR_CODE, width, width, hints);
        } catch (Exception exp) {
            // Encoding failures are logged and turned into a null return rather than thrown.
            TUtil.printException(exp);
        }
        if (result == null)
            return null;

        // The pixel array takes its size from the matrix rather than from width, so it always
        // matches what the encoder produced.
        int bitmap_width = result.getWidth();
        int bitmap_height = result.getHeight();
        int[] pixels = new int[bitmap_width * bitmap_height];

        for (int y = 0; y < bitmap_height; y++) {
            // Pixels are row-major: with a matrix width of 200, module (5, 2) lands at index
            // 2*200+5 = 405.
            int offset = y * bitmap_width;

            for (int x = 0; x < bitmap_width; x++) {
                if (result != null && result.get(x, y))
                    pixels[offset + x] = barcodeColor;
                else
                    pixels[offset + x] = Color.TRANSPARENT;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(bitmap_width, bitmap_height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, bitmap_width, 0, 0, bitmap_width, bitmap_height);
        return bitmap;
    }

    public static Bitmap genQRCodeBitmapWithLogo(Context context, String barcodeValue, int width, int barcodeColor)
    {
        if (!AppUtil.isValidStr(barcodeValue))
            return null;

        TUtil.log(TAG, "genQRCodeBitmapWithLogo barcodeValue[" + barcodeValue + "], width: " + width + ", color: " + barcodeColor);

        if (context == null)
            return null;

        if (width < 0)
            width = 100;

        Map<EncodeHintType, Object> hints  = new HashMap();
        // Level Q error correction adds redundancy, so the code can still be read with the logo
        // covering its centre.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
        hints.put(EncodeHintType.MARGIN, 3);
        QRCodeWriter  writer = new QRCodeWriter();

        BitMatrix result = null;

        try {
            result = writer.encode(barcodeValue, BarcodeFormat.QR_CODE, width, width, hints);
        } catch (Exception exp) {
            TUtil.printException(exp);
        }
        if (result == null)
            return null;

        int bitmap_width = result.getWidth();
        int bitmap_height = result.getHeight();
        int[] pixels = new int[bitmap_width * bitmap_height];

        for (int y = 0; y < bitmap_height; y++) {
            int offset = y * bitmap_width;

            for (int x = 0; x < bitmap_width; x++) {
                if (result != null && result.get(x, y))
                    pixels[offset + x] = barcodeColor;
                else
                    pixels[offset + x] = Color.TRANSPARENT;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(bitmap_width, bitmap_height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, bitmap_width, 0, 0, bitmap_width, bitmap_height);

        // If the logo resource cannot be decoded, the plain QR bitmap is returned without a logo.
        Bitmap logoBmp = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.z_qrcode_logo);
        if(logoBmp != null){
            TUtil.log(TAG, "genQRCodeBitmapWithLogo add a logo: bitmap[w: " + logoBmp.getWidth() + ", h: " + logoBmp.getHeight() + "]");
            // The logo side is one sixth of the requested width, not of the matrix width: a width
            // of 300 gives a 50x50 logo.
            int iconSize = width / 6;
            Bitmap icon = ImageUtil.getResizedBitmap(logoBmp, iconSize, iconSize);
            // overlayBitmapToCenter may return null, and that null becomes the method's result.
            bitmap = ImageUtil.overlayBitmapToCenter(bitmap, icon);
            if(bitmap != null){
                TUtil.log(TAG, "genQRCodeBitmapWithLogo saved a new QR code image, bitmap[w: " + bitmap.getWidth() + ", h: " + bitmap.getHeight() + "][icon w: " + iconSize + "]");
            }
            // The resized icon is recycled once it has been drawn onto the result.
            icon.recycle();
        }

        return bitmap;
    }

    public static QRcodeCaptureUtil newInstance() {
        return new QRcodeCaptureUtil();
    }

    private void showAlertDialogForExternalURL(final Activity activity, final String targetURL) {
        if (activity == null || activity.getApplicationContext() == null)
            return;


        // The message shows both the target URL and the app's name, so the user can see that the
        // link leads outside the app.
        final String message = activity.getString(R.string.xd_qrcode_result_not_belong_to_app, targetURL, activity.getString(R.string.app_name));

        DialogInterface.OnClickListener openOnPositive = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // The app's navigation handles the URL only after the user confirms.
                NaviManager.handleUrl(activity, targetURL, null, false);
            }
        };

        AlertDialog.Builder builder  = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setPositiveButton(R.string.xd_qrcode_open_url, openOnPositive)
                .setNegativeButton(R.string.xd_general_cancel, null)
                .show();
    }

    private void showAlertDialogForUnsupportedContent(Activity activity, final String content) {
        if (activity == null || activity.getApplicationContext() == null)
            return;

        final Context appContext = activity.getApplicationContext();
        // The dialog text shows the raw scanned content, with its surrounding whitespace kept.
        final String message = appContext.getString(R.string.xd_qrcode_result_invalid_type, content);

        DialogInterface.OnClickListener copyOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (appContext == null)
                    return;

                ClipboardManager clipboard = (ClipboardManager)appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null)
                    return;
                // The clip is labelled with the English app name; the toast appears only after the
                // clip has been set.
                ClipData data = ClipData.newPlainText(activity.getString(R.string.appNameEng), content);
                if (data != null) {
                    clipboard.setPrimaryClip(data);
                    Toast.makeText(appContext, R.string.xd_share_clipboardDone, Toast.LENGTH_SHORT).show();
                }
            }
        };

        AlertDialog.Builder builder  = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setPositiveButton(R.string.xd_qrcode_copy, copyOnClickListener)
                .setNegativeButton(R.string.xd_general_cancel, null)
                .show();
    }

    public void handleScannedResult(Activity activity, String urlString){
        if(activity == null || urlString == null)
            return;

        // The untrimmed original is kept so that the copy dialog offers exactly what was scanned.
        final String scannedText = urlString;
        urlString = urlString.trim();

        Uri uri = Uri.parse(urlString);

        if (uri == null) {
            TUtil.logError(TAG, "handleScannedResult(" + urlString + ") empty Uri");
            return;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        String query = uri.getQuery(); // 返回 URL 的查询部分。
        String fragment = uri.getEncodedFragment();

        TUtil.log(TAG, "handleScannedResult(" + urlString + ") " +
                "[scheme: " + scheme + "] [host: " + host + "], [path: " + path + "], [query: " + query + "], [fragment: " + fragment + "]");

        // Text without a scheme, such as "hello world", is treated as plain text and goes to the
        // copy dialog.
        if (scheme == null) {
            TUtil.logError(TAG, "handleScannedResult(" + scannedText + ") QR Code content is not supported!");
            showAlertDialogForUnsupportedContent(activity, scannedText);
            return;
        }

        // Any scheme containing "http" (http or https) with a host is checked against the app's
        // hosts; for example "mailto:x" has no host and goes to the external-URL dialog.
        if (scheme.contains("http") && host != null) {
            // In-app navigation happens when the host carries one of the listed labels, is an API
            // host, or the URL is a deep link; the analytics source is set to the QR code before
            // navigating.
            if (NaviManager.hasHostLabels(host, "forum.example") || NaviManager.hasHostLabels(host, "apptest") || NaviManager.hasHostLabels(host, "inapp") || NaviManager.isApiHost(host) || UrlUtil.isDeepLink(urlString)) {
                GAHelper.setGa_from(activity.getString(R.string.xd_ga_qrcode));
                NaviManager.handleUrl(activity, urlString, null, false);
            } else {
                // external url
                showAlertDialogForExternalURL(activity, urlString);
            }
        } else {
            // unsupported schema
            showAlertDialogForExternalURL(activity, urlString);
        }
    }
}
