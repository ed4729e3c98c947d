/*
 * Screen fed only by intent extras: the tray icon text and four optional links. onCreate passes
 * each link to setupLink, which hides an empty one and otherwise attaches a click listener with
 * the value and an action code: 0 for the three web links, 1 for the email. The click handlers
 * build an intent and go through start, which logs instead of crashing when no app can handle it.
 */
package soldelia.forum.app.whatsappstickers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import soldelia.forum.app.databinding.ActivityStickerPackInfoBinding;
import soldelia.forum.util.TUtil;

/**
 * The publisher's links of a pack: website, privacy policy and licence open in the browser, the
 * email link opens a mail app. A link the pack does not give is hidden.
 */
public class StickerPackInfoActivity extends BaseActivity {
    private static final String TAG = "StickerPackInfoActivity";

    public static final String EXTRA_STICKER_PACK_WEBSITE = "sticker_pack_website";
    public static final String EXTRA_STICKER_PACK_EMAIL = "sticker_pack_email";
    public static final String EXTRA_STICKER_PACK_PRIVACY_POLICY = "sticker_pack_privacy_policy";
    public static final String EXTRA_STICKER_PACK_LICENSE_AGREEMENT = "sticker_pack_license_agreement";
    public static final String EXTRA_STICKER_PACK_TRAY_ICON = "sticker_pack_tray_icon";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStickerPackInfoBinding binding = ActivityStickerPackInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        // The tray icon extra is set as plain text, not loaded as an image.
        binding.trayIcon.setText(intent.getStringExtra(EXTRA_STICKER_PACK_TRAY_ICON));
        setupLink(binding.viewWebpage, intent.getStringExtra(EXTRA_STICKER_PACK_WEBSITE), 0);
        setupLink(binding.privacyPolicy, intent.getStringExtra(EXTRA_STICKER_PACK_PRIVACY_POLICY), 0);
        setupLink(binding.licenseAgreement, intent.getStringExtra(EXTRA_STICKER_PACK_LICENSE_AGREEMENT), 0);
        setupLink(binding.sendEmail, intent.getStringExtra(EXTRA_STICKER_PACK_EMAIL), 1);
    }

    private void setupLink(TextView view, String value, int action) {
        // Null and empty strings both count as absent, so the view is hidden.
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
            return;
        }
        // Made visible explicitly, so the view shows whatever the layout's default is.
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new StickerInfoClickListener(this, value, action));
    }

    private void start(Intent intent) {
        try {
            // ACTION_VIEW and ACTION_SENDTO may find no handler, for example with no browser or no
            // mail app; the catch keeps the screen open.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TUtil.logError(TAG, "no app for " + intent);
        }
    }

    /**
     * A web link: opened in the browser.
     */
    public static void onLinkClick(StickerPackInfoActivity activity, String url, View view) {
        // Uri.parse does not check the text, so a value without a scheme may find no handler and
        // only be logged.
        activity.start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The email link: a new mail to the publisher.
     */
    public static void onSecondaryLinkClick(StickerPackInfoActivity activity, String email, View view) {
        activity.start(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)));
    }
}
