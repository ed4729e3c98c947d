/*
 * Carries the redeem store types from a list_types response and is Parcelable so it can be handed
 * between Android components. Only the types list crosses the parcel: it is written as a typed
 * list and read back with TRedeemStoreType.CREATOR. Status fields inherited from TStatusWrapper
 * are therefore not carried.
 */
package soldelia.forum.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TRedeemStoreTypesWrapper extends TStatusWrapper implements Parcelable {

    @SerializedName("list_types")
    private ArrayList<TRedeemStoreType> types;

    public TRedeemStoreTypesWrapper() {
        // Starts with an empty list, so getTypes returns a non-null list until something replaces
        // it.
        types = new ArrayList<>();
    }

    protected TRedeemStoreTypesWrapper(Parcel in) {
        types = in.createTypedArrayList(TRedeemStoreType.CREATOR);
    }

    public static final Creator<TRedeemStoreTypesWrapper> CREATOR = new Creator<TRedeemStoreTypesWrapper>() {
        @Override
        public TRedeemStoreTypesWrapper createFromParcel(Parcel in) {
            return new TRedeemStoreTypesWrapper(in);
        }

        @Override
        public TRedeemStoreTypesWrapper[] newArray(int size) {
            return new TRedeemStoreTypesWrapper[size];
        }
    };

    public ArrayList<TRedeemStoreType> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<TRedeemStoreType> types) {
        this.types = types;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(types);
    }
}
