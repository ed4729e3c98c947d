/*
 * Redeem store category that is Parcelable, so it can travel between Android components.
 */
package soldelia.forum.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A redeem store category of redeem/list_types: type is "smiley", "coupon", "others" or "all",
 * name is the tab title.
 */
public class TRedeemStoreType implements Parcelable {

    private String type;
    private String name;

    /**
     * Reads fields in the same order writeToParcel writes them, type then name; changing one order
     * without the other swaps the two strings.
     */
    protected TRedeemStoreType(Parcel in) {
        type = in.readString();
        name = in.readString();
    }

    /**
     * Android rebuilds instances through this static CREATOR; it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<TRedeemStoreType> CREATOR = new Creator<TRedeemStoreType>() {
        @Override
        public TRedeemStoreType createFromParcel(Parcel in) {
            return new TRedeemStoreType(in);
        }

        @Override
        public TRedeemStoreType[] newArray(int size) {
            return new TRedeemStoreType[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
