/*
 * Describes one redeemable store item, filled by Gson from JSON and passed between Android
 * components either as a Parcelable or through Java serialization. Every field is a server string,
 * and the flags giving, personal and redeemed count as true only when they equal "1". The public
 * constructor sets each string field to "" so getters avoid null before data arrives; the smiley
 * list stays null. writeToParcel and the Parcel constructor must handle fields in the same order,
 * or values shift into the wrong fields.
 */
package soldelia.forum.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TRedeemStoreDetails implements Parcelable, Serializable {

    @SerializedName("redeemid")
    String redeemId;

    String type;

    @SerializedName("typeid")
    String typeId;

    String credit;

    /**
     * Has no SerializedName, so it binds to the JSON key redeem_desc by its own name. Its
     * accessors are getDescription and setDescription.
     */
    String redeem_desc;

    @SerializedName("redeem_status")
    String redeemStatus;

    String redeemed;

    String dateline;

    String name;

    String directory;

    @SerializedName("cover_image")
    String coverImage;

    @SerializedName("preview_image")
    String previewImage;

    String giving;

    String personal;

    /**
     * The public constructor does not initialise this list, so getSmileys returns null until Gson
     * or setSmileys supplies one.
     */
    @SerializedName("list_smilies")
    ArrayList<TSmiley> smileys;

    public String getPersonal() {
        return personal;
    }

    public void setPersonal(String personal) {
        this.personal = personal;
    }

    public String getGiving() {
        return giving;
    }

    public void setGiving(String giving) {
        this.giving = giving;
    }

    /**
     * Null-safe check. null, "", "0" or any other text gives false; only the exact string "1"
     * gives true.
     */
    public boolean isPersonal() {
        return (null != personal && personal.equals("1"));
    }

    /**
     * Applies the same "1" rule as isPersonal, here to the giving field.
     */
    public boolean canDonate() {
        return (null != giving && giving.equals("1"));
    }

    /**
     * With empty-string defaults, a getter on a fresh instance returns "" rather than null. Gson
     * replaces only the fields whose keys appear in the JSON.
     */
    public TRedeemStoreDetails() {
        giving = "";
        personal = "";
        previewImage = "";
        coverImage = "";
        directory = "";
        name = "";
        dateline = "";
        redeemed = "";
        redeemStatus = "";
        redeem_desc = "";
        credit = "";
        typeId = "";
        type = "";
        redeemId = "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same position in both methods.
     */
    private TRedeemStoreDetails(Parcel in) {
        redeemId = in.readString();
        type = in.readString();
        typeId = in.readString();
        credit = in.readString();
        redeem_desc = in.readString();
        redeemStatus = in.readString();
        redeemed = in.readString();
        dateline = in.readString();
        name = in.readString();
        directory = in.readString();
        coverImage = in.readString();
        previewImage = in.readString();
        giving = in.readString();
        personal = in.readString();
        // Rebuilds the list using TSmiley's class loader so its elements can be recreated. A null
        // list written by writeList reads back as null.
        smileys = in.readArrayList(TSmiley.class.getClassLoader());
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    /**
     * True only when redeemed is exactly "1". A null value gives false.
     */
    public boolean isRedeeemed() {
        return null != redeemed && redeemed.equals("1");
    }

    public String getRedeemed() {
        return redeemed;
    }

    public void setRedeemed(String redeemed) {
        this.redeemed = redeemed;
    }

    public String getRedeemId() {
        return redeemId;
    }

    public void setRedeemId(String redeemId) {
        this.redeemId = redeemId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getDescription() {
        return redeem_desc;
    }

    public void setDescription(String redeem_desc) {
        this.redeem_desc = redeem_desc;
    }

    public String getRedeemStatus() {
        return redeemStatus;
    }

    public void setRedeemStatus(String redeemStatus) {
        this.redeemStatus = redeemStatus;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public ArrayList<TSmiley> getSmileys() {
        return smileys;
    }

    public void setSmileys(ArrayList<TSmiley> smileys) {
        this.smileys = smileys;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redeemId);
        dest.writeString(type);
        dest.writeString(typeId);
        dest.writeString(credit);
        dest.writeString(redeem_desc);
        dest.writeString(redeemStatus);
        dest.writeString(redeemed);
        dest.writeString(dateline);
        dest.writeString(name);
        dest.writeString(directory);
        dest.writeString(coverImage);
        dest.writeString(previewImage);
        dest.writeString(giving);
        dest.writeString(personal);
        // The smiley list goes last, matching the read order. writeList sends each element through
        // Parcel.writeValue, so each element must be a type Parcel can write.
        dest.writeList(smileys);
    }

    /**
     * Android calls CREATOR to rebuild an instance from a parcel through the private constructor,
     * and to allocate typed arrays.
     */
    public static final Parcelable.Creator<TRedeemStoreDetails> CREATOR = new Parcelable.Creator<TRedeemStoreDetails>() {
        public final TRedeemStoreDetails createFromParcel(android.os.Parcel in) {
            return new TRedeemStoreDetails(in);
        }

        public final TRedeemStoreDetails[] newArray(int size) {
            return new TRedeemStoreDetails[size];
        }
    };

}
