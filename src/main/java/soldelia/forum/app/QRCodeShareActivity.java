/*
 * Shows a QR code for a URL passed in the launching intent. The URL is read from the extras under
 * KEY_BUNDLE_URL, logged, and encoded by QRcodeCaptureUtil into a bitmap with a logo, using a size
 * and colour taken from resources. A tap anywhere on the root view goes back.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import soldelia.forum.util.QRcodeCaptureUtil;
import unnamed.CommonHelpers;

public class QRCodeShareActivity extends BaseActivity {

    private static final String TAG = "QRCodeShareActivity";
    public static final String KEY_BUNDLE_URL = "KEY_BUNDLE_URL";

    private String mShareUrl;
    private ImageView imgQrCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_share);

        if( getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(KEY_BUNDLE_URL)){
            mShareUrl = getIntent().getExtras().getString(KEY_BUNDLE_URL);
        }

        CommonHelpers.logConcat2("mShareUrl: ",mShareUrl,TAG);

        // A missing URL extra leaves mShareUrl null and triggers back navigation.
        if( mShareUrl == null ){
            onBackPressed();
        }

        findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgQrCode = (ImageView) findViewById(R.id.imgQrCode);
        String qrCodeContent = mShareUrl;
        // The dimension resource is resolved into whole pixels for the bitmap generator.
        int size = getResources().getDimensionPixelSize(R.dimen.share_qrcode_width);
        int color = ContextCompat.getColor(getApplicationContext(),R.color.qrcode_share_primary);
        imgQrCode.setImageBitmap(QRcodeCaptureUtil.genQRCodeBitmapWithLogo(this,qrCodeContent, size,color));

    }
}
