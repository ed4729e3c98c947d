/*
 * Holds one magic item log entry as parsed from JSON and passes it between Android components as a
 * Parcelable. Several Java names differ from their JSON keys: desc is read from description,
 * timestamp from dateline and datetime from dateline_str. Unlike TMagicItem it is not
 * Serializable, and all eight fields are final and exposed only through getters.
 */
package soldelia.forum.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class TMagicItemLog implements Parcelable {
    @SerializedName("magicid") private final String id;
    private final String name;
    @SerializedName("description") private final String desc;
    private final String pic;
    private final String url;
    private final String color;
    @SerializedName("dateline") private final String timestamp;
    @SerializedName("dateline_str") private final String datetime;

    public static final Creator<TMagicItemLog> CREATOR = new Creator<TMagicItemLog>() {
        @Override
        public TMagicItemLog createFromParcel(Parcel in) {
            return new TMagicItemLog(in);
        }

        @Override
        public TMagicItemLog[] newArray(int size) {
            return new TMagicItemLog[size];
        }
    };

    /**
     * Reads the eight strings in the same order writeToParcel writes them. Changing the order in
     * one method but not the other moves every later value into the wrong field.
     */
    public TMagicItemLog(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.pic = in.readString();
        this.url = in.readString();
        this.color = in.readString();
        this.timestamp = in.readString();
        this.datetime = in.readString();
    }

    public String getColor() {
        return color;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.pic);
        dest.writeString(this.url);
        dest.writeString(this.color);
        dest.writeString(this.timestamp);
        dest.writeString(this.datetime);
    }
}
