/*
 * Status response that lists magic items under the JSON key magic_list together with a use total,
 * and can be passed as a Parcelable. The no-argument constructor starts with an empty list and a
 * total of "0". The parcel constructor does not call it and takes both values from the parcel
 * instead.
 */
package soldelia.forum.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TMagicItemsWrapper extends TStatusWrapper implements Parcelable {
    @SerializedName("magic_list") private ArrayList<TMagicItem> magicItems;
    private String magicUseTotal;

    public TMagicItemsWrapper() {
        this.magicItems = new ArrayList<>();
        this.magicUseTotal = "0";
    }

    public ArrayList<TMagicItem> getMagicItems() {
        return magicItems;
    }

    public String getMagicUseTotal() {
        return magicUseTotal;
    }

    public void setMagicItems(ArrayList<TMagicItem> magicItems) {
        this.magicItems = magicItems;
    }

    public void setMagicUseTotal(String magicUseTotal) {
        this.magicUseTotal = magicUseTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written first, then the total, matching the read order in the parcel
        // constructor. Each item is written through TMagicItem's own writeToParcel.
        dest.writeTypedList(this.magicItems);
        dest.writeString(this.magicUseTotal);
    }

    public static final Creator<TMagicItemsWrapper> CREATOR = new Creator<TMagicItemsWrapper>() {
        @Override
        public TMagicItemsWrapper createFromParcel(Parcel in) {
            return new TMagicItemsWrapper(in);
        }

        @Override
        public TMagicItemsWrapper[] newArray(int size) {
            return new TMagicItemsWrapper[size];
        }
    };

    public TMagicItemsWrapper(Parcel in) {
        // A null list written by writeTypedList comes back here as null, not as the empty list the
        // default constructor provides.
        this.magicItems = in.createTypedArrayList(TMagicItem.CREATOR);
        this.magicUseTotal = in.readString();
    }
}
