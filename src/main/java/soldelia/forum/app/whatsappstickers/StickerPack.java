package soldelia.forum.app.whatsappstickers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One WhatsApp sticker pack as described in the packs' contents.json: who made it, its tray
 * image and the file names of its stickers (all under the pack's identifier in the assets).
 */
public class StickerPack implements Serializable {
    @SerializedName("identifier") public String identifier;
    @SerializedName("name") public String name;
    @SerializedName("publisher") public String publisher;
    @SerializedName("tray_image_file") public String trayImageFile;
    @SerializedName("publisher_email") public String publisherEmail;
    @SerializedName("publisher_website") public String publisherWebsite;
    @SerializedName("privacy_policy_website") public String privacyPolicyWebsite;
    @SerializedName("license_agreement_website") public String licenseAgreementWebsite;
    @SerializedName("animated_sticker_pack") public boolean animatedStickerPack;
    @SerializedName("stickers") public List<Sticker> stickers = new ArrayList<>();

    /** One sticker of the pack: its file and the emojis it stands for. */
    public static class Sticker implements Serializable {
        @SerializedName("image_file") public String imageFileName;
        @SerializedName("emojis") public List<String> emojis;
    }
    /** Set after the pack is checked against the ones WhatsApp already has. */
    private boolean isWhitelisted;
    private long totalSize;

    public boolean getIsWhitelisted() {
        return isWhitelisted;
    }

    public void setIsWhitelisted(boolean isWhitelisted) {
        this.isWhitelisted = isWhitelisted;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * The file names of the stickers, in pack order.
     */
    public List<String> getStickers() {
        List<String> files = new ArrayList<>();
        if (stickers != null) {
            for (Sticker sticker : stickers) {
                if (sticker != null && sticker.imageFileName != null) files.add(sticker.imageFileName);
            }
        }
        return files;
    }

    /**
     * The asset URI of a file of this pack, e.g. "asset:///pack1/01.webp".
     */
    public String getAssetUri(String fileName) {
        return "asset:///" + identifier + "/" + fileName;
    }
}
