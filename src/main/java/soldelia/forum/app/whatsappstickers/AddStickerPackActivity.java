/*
 * Offers a bundled pack to WhatsApp and reports when it is not taken. addStickerPackToWhatsApp
 * builds an intent addressed to WhatsApp's package that carries the pack identifier, the pack name
 * and this app's sticker provider authority, and starts it for a result under ADD_PACK. Two paths
 * lead to showNotAddedDialog: no activity can answer the intent, or WhatsApp answers
 * RESULT_CANCELED with a validation_error extra. Subclasses only call addStickerPackToWhatsApp,
 * and the result handling and dialog come from this base.
 */
package soldelia.forum.app.whatsappstickers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import soldelia.forum.app.R;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.TUtil;

/**
 * Base of the screens that can add a pack to WhatsApp. The pack is offered to WhatsApp with its
 * ENABLE_STICKER_PACK intent; when WhatsApp is missing or does not take the pack, a dialog says so
 * and offers WhatsApp in the store.
 */
public abstract class AddStickerPackActivity extends BaseActivity {
    private static final String TAG = "AddStickerPackActivity";
    /**
     * Request code that links onActivityResult to the add intent; results for any other request
     * code are ignored there.
     */
    private static final int ADD_PACK = 200;

    /**
     * Keys of the extras on the add intent, which the receiving side reads by these exact strings.
     */
    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";
    public static final String EXTRA_STICKER_PACK_NAME = "sticker_pack_name";
    /** Authority of the content provider that serves the packs' files to WhatsApp. */
    protected String getContentProviderAuthority() {
        // Must equal the authority StickerContentProvider registers in its onCreate, which is the
        // package name plus the same suffix. If the two differ, the URIs built from this value
        // match none of the provider's paths.
        return getPackageName() + ".stickercontentprovider";
    }

    protected void addStickerPackToWhatsApp(String identifier, String stickerPackName) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra(EXTRA_STICKER_PACK_ID, identifier);
        intent.putExtra(EXTRA_STICKER_PACK_AUTHORITY, getContentProviderAuthority());
        intent.putExtra(EXTRA_STICKER_PACK_NAME, stickerPackName);
        // setPackage limits the intent to WhatsApp's package. Without WhatsApp installed,
        // startActivityForResult throws ActivityNotFoundException instead of offering another app.
        intent.setPackage(IConstant.PACKAGE_WHATSAPP);
        try {
            startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            TUtil.logError(TAG, "addStickerPackToWhatsApp(): WhatsApp is not installed");
            showNotAddedDialog();
        }
    }

    private void showNotAddedDialog() {
        // A dialog fragment should not be shown on an activity that is finishing, so a failure
        // reported while the screen closes is dropped.
        if (isFinishing()) return;
        new StickerPackNotAddedMessageFragment().show(getSupportFragmentManager(), "sticker_pack_not_added");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancel that carries data is checked. For example, a user backing out with no data
        // gets no dialog, while a returned validation_error string gets one. RESULT_OK and other
        // request codes pass with no action.
        if (requestCode == ADD_PACK && resultCode == RESULT_CANCELED && data != null) {
            String validationError = data.getStringExtra("validation_error");
            if (validationError != null) {
                TUtil.logError(TAG, "onActivityResult(): pack not added: " + validationError);
                showNotAddedDialog();
            }
        }
    }

    /**
     * Says the pack could not be added; the positive button opens WhatsApp in the store.
     */
    public static final class StickerPackNotAddedMessageFragment extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // The dialog is built on the hosting activity. Both buttons forward to the static
            // handlers with this fragment, so the clicks are handled in one place.
            return new AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.xd_menu_whatsapp_sticker)
                    .setPositiveButton(R.string.xd_general_ok, (dialog, which) -> onPositiveButtonClick(this, dialog, which))
                    .setNegativeButton(R.string.xd_general_cancel, (dialog, which) -> onNegativeButtonClick(this, dialog, which))
                    .create();
        }

        private void launchWhatsAppPlayStorePage() {
            // A detached fragment cannot start activities, so a click after detaching does
            // nothing.
            if (getActivity() == null) return;
            // The market scheme needs a store app to handle it; with none installed, the catch
            // below only logs.
            Uri uri = Uri.parse("market://details?id=" + IConstant.PACKAGE_WHATSAPP);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                TUtil.logError(TAG, "launchWhatsAppPlayStorePage(): no store app");
            }
        }

        public static void onPositiveButtonClick(StickerPackNotAddedMessageFragment fragment, DialogInterface dialog, int which) {
            dialog.dismiss();
            fragment.launchWhatsAppPlayStorePage();
        }

        public static void onNegativeButtonClick(StickerPackNotAddedMessageFragment fragment, DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
