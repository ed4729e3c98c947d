/*
 * Read-only content provider that answers WhatsApp's queries for the bundled packs. onCreate
 * registers four URI patterns under the package name plus ".stickercontentprovider". query turns
 * the pack and sticker patterns into MatrixCursor rows, openAssetFile returns descriptors for the
 * asset pattern, and getType names the MIME type of each. Every lookup rereads contents.json
 * through EntryActivity.loadStickerPacks, so no pack state is kept between calls, and insert,
 * delete and update all throw.
 */
package soldelia.forum.app.whatsappstickers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.List;

import soldelia.forum.util.TUtil;

/**
 * Serves the bundled sticker packs (assets/contents.json, files under each pack's identifier) to
 * WhatsApp at the authority AddStickerPackActivity hands it: metadata (every pack),
 * metadata/ID (one pack), stickers/ID (its stickers) and stickers_asset/ID/FILE (a sticker or
 * the tray image).
 */
public class StickerContentProvider extends ContentProvider {
    private static final String TAG = "StickerContentProvider";
    /**
     * Match codes returned by the UriMatcher; its NO_MATCH value of -1 differs from all four.
     */
    private static final int METADATA = 1, METADATA_SINGLE_PACK = 2, STICKERS = 3, STICKERS_ASSET = 4;
    /**
     * The column order must match the order of values in each row added in query: one value per
     * column, 13 in all.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};
    private static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        // The same authority string AddStickerPackActivity hands to WhatsApp; the two must change
        // together.
        String authority = getContext().getPackageName() + ".stickercontentprovider";
        matcher.addURI(authority, "metadata", METADATA);
        // A * matches exactly one path segment, so metadata/pack1 matches here but
        // metadata/pack1/x does not.
        matcher.addURI(authority, "metadata/*", METADATA_SINGLE_PACK);
        matcher.addURI(authority, "stickers/*", STICKERS);
        matcher.addURI(authority, "stickers_asset/*/*", STICKERS_ASSET);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int code = matcher.match(uri);
        if (code == METADATA || code == METADATA_SINGLE_PACK) {
            MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
            for (StickerPack pack : EntryActivity.loadStickerPacks(getContext())) {
                // For the single-pack code, only the pack whose identifier equals the last segment
                // is added, so an unknown identifier gives an empty cursor instead of an error.
                if (code == METADATA || pack.identifier.equals(uri.getLastPathSegment())) {
                    // Both store links are empty strings, image_data_version is the fixed string
                    // "1", whatsapp_will_not_cache_stickers is 0, and the animated flag becomes 1
                    // or 0.
                    cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile, "", "",
                            pack.publisherEmail, pack.publisherWebsite, pack.privacyPolicyWebsite,
                            pack.licenseAgreementWebsite, "1", 0, pack.animatedStickerPack ? 1 : 0});
                }
            }
            return cursor;
        } else if (code == STICKERS) {
            MatrixCursor cursor = new MatrixCursor(STICKER_COLUMNS);
            // An unknown identifier leaves the cursor empty, though it still has its two columns.
            StickerPack pack = findPack(uri.getLastPathSegment());
            if (pack != null) {
                for (StickerPack.Sticker sticker : pack.stickers) {
                    // Emojis are joined with commas; for example, ["😀","🎉"] gives "😀,🎉".
                    cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                }
            }
            return cursor;
        }
        // Any other URI is rejected here, including the asset pattern, whose files are served by
        // openAssetFile instead.
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    /**
     * Opens a file of a pack, only the tray image or one of its stickers.
     */
    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) {
        // Metadata and sticker-list URIs give no file, so only stickers_asset/ID/FILE reaches the
        // lookup.
        if (matcher.match(uri) != STICKERS_ASSET) return null;
        List<String> segments = uri.getPathSegments();
        // Once the asset pattern has matched, segment 0 is stickers_asset, segment 1 is the pack
        // identifier and segment 2 is the file name.
        StickerPack pack = findPack(segments.get(1));
        String file = segments.get(2);
        // The file must be the tray image or a name listed in the pack. For example,
        // stickers_asset/pack1/01.webp opens only when pack1 lists 01.webp; anything else returns
        // null without touching the assets.
        if (pack == null || !(file.equals(pack.trayImageFile) || pack.getStickers().contains(file))) return null;
        try {
            // Opened as identifier/file, the same layout EntryActivity measures sizes with.
            return getContext().getAssets().openFd(pack.identifier + "/" + file);
        } catch (IOException e) {
            TUtil.logError(TAG, "openAssetFile(): " + uri + ": " + e);
            return null;
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Built again here as in onCreate; it is used only to form the vendor MIME strings.
        String authority = getContext().getPackageName() + ".stickercontentprovider";
        switch (matcher.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + authority + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + authority + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + authority + ".stickers";
            case STICKERS_ASSET:
                // Decided by the file suffix alone: tray.png gives image/png, while 01.webp or any
                // other suffix gives image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                return null;
        }
    }

    private StickerPack findPack(String identifier) {
        // Linear search over a fresh load. If identifiers repeat, the first match wins, and a null
        // identifier argument gives null.
        for (StickerPack pack : EntryActivity.loadStickerPacks(getContext())) {
            if (pack.identifier.equals(identifier)) return pack;
        }
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Writes of any kind are refused with an exception.
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
