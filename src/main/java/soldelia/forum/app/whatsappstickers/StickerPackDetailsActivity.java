/*
 * Details screen opened with a serialized StickerPack in its intent. onCreate copies the pack's
 * fields into the views and sets up a four-column grid backed by StickerPreviewAdapter, which
 * shares the expanded-sticker view with this screen. updateAddUI chooses between the add button
 * and the already-added text from the pack's whitelisted flag. onDetailsViewClick passes the pack
 * to addStickerPackToWhatsApp, so WhatsApp's answer is handled in the base.
 */
package soldelia.forum.app.whatsappstickers;

import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import soldelia.forum.app.databinding.ActivityStickerPackDetailsBinding;

/**
 * One sticker pack: its tray image, name, publisher and size, its stickers in a grid (tap to
 * enlarge) and the button that adds it to WhatsApp. A pack WhatsApp already has shows
 * "already added" instead of the button.
 */
public class StickerPackDetailsActivity extends AddStickerPackActivity {

    public static final String EXTRA_STICKER_PACK_DATA = "sticker_pack";
    public static final String EXTRA_SHOW_UP_BUTTON = "show_up_button";

    /**
     * Grid width in stickers; for example, a pack of 30 fills 8 rows, the last with 2.
     */
    private static final int STICKER_COLUMNS = 4;

    private ActivityStickerPackDetailsBinding binding;
    private StickerPack stickerPack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStickerPackDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The pack arrives as a Serializable extra, as StickerPackListAdapter puts it. Without it
        // the screen closes at once, before any view is filled.
        stickerPack = (StickerPack) getIntent().getSerializableExtra(EXTRA_STICKER_PACK_DATA);
        if (stickerPack == null) {
            finish();
            return;
        }

        binding.appToolbar.updateTitle(stickerPack.name);
        binding.appToolbar.updateNavCb(() -> {
            finish();
            return null;
        }, false);

        binding.packName.setText(stickerPack.name);
        binding.author.setText(stickerPack.publisher);
        // totalSize is serialized along with the pack, so it shows the value set by
        // EntryActivity.loadStickerPacks; a pack that never went through that method shows 0.
        binding.packSize.setText(Formatter.formatShortFileSize(this, stickerPack.getTotalSize()));
        binding.stickerPackAnimationIndicator.setVisibility(stickerPack.animatedStickerPack ? View.VISIBLE : View.GONE);
        // A pack without a tray file keeps the image from the layout.
        if (stickerPack.trayImageFile != null) {
            binding.trayImage.setImageURI(Uri.parse(stickerPack.getAssetUri(stickerPack.trayImageFile)));
        }

        // The enlarged sticker starts hidden; the preview adapter shows it when a sticker is
        // tapped.
        binding.stickerDetailsExpandedSticker.setVisibility(View.GONE);
        binding.stickerList.setLayoutManager(new GridLayoutManager(this, STICKER_COLUMNS));
        binding.stickerList.setAdapter(new StickerPreviewAdapter(stickerPack, binding.stickerDetailsExpandedSticker));

        binding.addToWhatsappButton.setOnClickListener(new StickerListClickListener(this, 1));
        // The whitelisted flag travels inside the serialized pack, so this shows its value at the
        // time the list opened this screen.
        updateAddUI(stickerPack.getIsWhitelisted());
    }

    private void updateAddUI(boolean isWhitelisted) {
        // The three views switch together: an added pack hides the button and the tap hint and
        // shows the already-added text.
        binding.addToWhatsappButton.setVisibility(isWhitelisted ? View.GONE : View.VISIBLE);
        binding.alreadyAddedText.setVisibility(isWhitelisted ? View.VISIBLE : View.GONE);
        binding.stickerPackDetailsTapToPreview.setVisibility(isWhitelisted ? View.GONE : View.VISIBLE);
    }

    /**
     * The "add to WhatsApp" button.
     */
    public static void onDetailsViewClick(StickerPackDetailsActivity activity, View view) {
        // Guards against a click arriving after onCreate ended early without a pack.
        if (activity.stickerPack == null) return;
        activity.addStickerPackToWhatsApp(activity.stickerPack.identifier, activity.stickerPack.name);
    }
}
