/*
 * Entry screen of the sticker feature. onCreate reads the bundled packs through loadStickerPacks
 * and either shows the no-data message or fills a vertical list whose add button leads to
 * addStickerPackToWhatsApp in the base. The sticker provider reads its packs from loadStickerPacks
 * too, so the list and what WhatsApp is served come from the same contents.json. That method
 * parses the file with Gson on every call and fills each pack's total size from its asset file
 * lengths.
 */
package soldelia.forum.app.whatsappstickers;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.R;
import soldelia.forum.app.databinding.ActivityStickerPackListBinding;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;

/**
 * The WhatsApp sticker page: lists the packs bundled in the assets (contents.json with a
 * "sticker_packs" array) and adds one to WhatsApp from its row. Without bundled packs the page
 * says so.
 */
public class EntryActivity extends AddStickerPackActivity {
    private static final String TAG = "EntryActivity";
    private static final String CONTENT_FILE_NAME = "contents.json";

    private ActivityStickerPackListBinding binding;

    /** The shape of contents.json. */
    static class StickerPacks {
        /**
         * Stays null when the key is absent, which loadStickerPacks treats as having no packs.
         */
        List<StickerPack> sticker_packs;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStickerPackListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.appToolbar.updateTitle(getString(R.string.xd_menu_whatsapp_sticker));
        // The callback must return a value, hence the null after finish closes the page.
        binding.appToolbar.updateNavCb(() -> {
            finish();
            return null;
        }, false);

        List<StickerPack> packs = loadStickerPacks(this);
        // A missing or unreadable contents.json ends here as well as an empty array, because
        // loadStickerPacks turns every failure into an empty list.
        if (packs.isEmpty()) {
            binding.stickerPackList.setVisibility(View.GONE);
            binding.errorMessage.setVisibility(View.VISIBLE);
            binding.errorMessage.setText(R.string.xd_general_noData);
            return;
        }
        binding.errorMessage.setVisibility(View.GONE);
        binding.stickerPackList.setVisibility(View.VISIBLE);
        binding.stickerPackList.setLayoutManager(new LinearLayoutManager(this));
        binding.stickerPackList.setAdapter(new StickerPackListAdapter(packs, new StickerPackListAdapter.OnAddButtonClickedListener() {
            @Override
            public void onAddButtonClicked(StickerPack stickerPack) {
                addStickerPackToWhatsApp(stickerPack.identifier, stickerPack.name);
            }
        }));
    }

    /** The packs of contents.json; the sticker provider serves the same. */
    static List<StickerPack> loadStickerPacks(Context context) {
        // try-with-resources closes the reader and the stream even when parsing throws.
        try (InputStream in = context.getAssets().open(CONTENT_FILE_NAME);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Type type = new TypeToken<StickerPacks>() {}.getType();
            StickerPacks packs = GsonHelper.getGson().fromJson(reader, type);
            // A file that parses to null, such as an empty one, or that has no sticker_packs array
            // falls through to the empty list.
            if (packs != null && packs.sticker_packs != null) {
                for (StickerPack pack : packs.sticker_packs) {
                    // Sizes are worked out on each load, so every caller gets packs with their
                    // total size already set.
                    pack.setTotalSize(stickerFilesSize(context, pack));
                }
                return packs.sticker_packs;
            }
        } catch (Exception e) {
            // Any failure, from a missing asset to malformed JSON, is logged and gives an empty
            // list instead of an exception.
            TUtil.logError(TAG, "loadStickerPacks(): no bundled packs: " + e);
        }
        return new ArrayList<>();
    }

    /** The bytes of the pack's sticker files, as its row and details page show it. */
    private static long stickerFilesSize(Context context, StickerPack pack) {
        long size = 0;
        // Asset paths follow identifier/file, the same layout the provider and getAssetUri use.
        for (String file : pack.getStickers()) {
            // openFd works only on assets stored uncompressed. A file it cannot open is logged and
            // counts as 0, so the loop goes on and the total can come out short. For example,
            // files of 20000 and 30000 bytes plus one missing file give 50000.
            try (AssetFileDescriptor fd = context.getAssets().openFd(pack.identifier + "/" + file)) {
                size += fd.getLength();
            } catch (Exception e) {
                TUtil.logError(TAG, "stickerFilesSize(): no file " + pack.identifier + "/" + file + ": " + e);
            }
        }
        return size;
    }
}
