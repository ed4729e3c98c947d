package soldelia.forum.app.barcodereader;

/**
 * QR scanning for installs from the Huawei store. The Huawei scan service is not part of this
 * build, so it reads codes with the same camera scanner and returns the same result
 * ("Barcode" with CommonStatusCodes.SUCCESS) as QRcodeCaptureActivity.
 */
public class HuaweiScanActivity extends QRcodeCaptureActivity {
}
