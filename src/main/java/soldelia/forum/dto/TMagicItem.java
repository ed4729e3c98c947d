/*
 * Holds one magic item as parsed from JSON by Gson, and lets it move between Android components
 * either as a Parcelable or through Java serialization. The parcel constructor and writeToParcel
 * must stay in step: both handle the same fifteen values in the same order, the target as a
 * serialized object and the rest as strings. Only num and target have setters; every other value
 * is fixed once the item is built.
 */
package soldelia.forum.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TMagicItem implements Serializable, Parcelable {
    /**
     * The JSON key magicid fills this field, so renaming the Java field does not change how it is
     * parsed.
     */
    @SerializedName("magicid") private final String id;
    private final String type;
    private final String name;
    private final String description;
    private final String price;
    private final String weight;
    private final String pic;
    private final String sku;
    private final String giftable;
    private final String isCandy;
    private String num;
    private TMagicItemTarget target;
    private final String dateline;
    @SerializedName("dateline_str") private final String datelineStr;
    private String candy;

    /**
     * Rebuilds items from a parcel through the parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<TMagicItem> CREATOR = new Creator<TMagicItem>() {
        @Override
        public TMagicItem createFromParcel(Parcel in) {
            return new TMagicItem(in);
        }

        @Override
        public TMagicItem[] newArray(int size) {
            return new TMagicItem[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel writes, which is not the field declaration order:
     * dateline and datelineStr come before target, and candy comes last. A new field must be
     * appended at the same position in both methods, or every later value lands in the wrong
     * field.
     */
    public TMagicItem(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.price = in.readString();
        this.weight = in.readString();
        this.pic = in.readString();
        this.sku = in.readString();
        this.giftable = in.readString();
        this.isCandy = in.readString();
        this.num = in.readString();
        this.dateline = in.readString();
        this.datelineStr = in.readString();
        this.target = (TMagicItemTarget)in.readSerializable();
        this.candy = in.readString();
    }

    public String getCandy() {
        return candy;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDatelineStr() {
        return datelineStr;
    }

    public String getDescription() {
        return description;
    }

    public String getGiftable() {
        return giftable;
    }

    public String getId() {
        return id;
    }

    public String getIsCandy() {
        return isCandy;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    public TMagicItemTarget getTarget() {
        return target;
    }

    public String getType() {
        return type;
    }

    public String getWeight() {
        return weight;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTarget(TMagicItemTarget target) {
        this.target = target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.price);
        dest.writeString(this.weight);
        dest.writeString(this.pic);
        dest.writeString(this.sku);
        dest.writeString(this.giftable);
        dest.writeString(this.isCandy);
        dest.writeString(this.num);
        dest.writeString(this.dateline);
        dest.writeString(this.datelineStr);
        // The target is written as a serialized object, so its class must stay Serializable, and
        // the cast in the parcel constructor must match the type written here.
        dest.writeSerializable(this.target);
        dest.writeString(this.candy);
    }
}
