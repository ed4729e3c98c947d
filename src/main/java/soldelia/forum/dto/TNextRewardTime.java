/*
 * Tracks whether a reward can be claimed now and the next time value, read by Gson from
 * "current_available" and "available_time", and passed between Android components as a Parcelable.
 * writeToParcel writes the string and then the long, and the private Parcel constructor reads them
 * back in that same order, which both must keep or values land in the wrong fields.
 */
package soldelia.forum.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TNextRewardTime  implements Parcelable {
    public static final Creator<TNextRewardTime> CREATOR = new Creator<TNextRewardTime>() {
        @Override
        public TNextRewardTime createFromParcel(Parcel in) {
            return new TNextRewardTime(in, 0);
        }

        @Override
        public TNextRewardTime[] newArray(int size) {
            return new TNextRewardTime[size];
        }
    };

    @SerializedName("current_available")
    String currentAvailable;

    @SerializedName("available_time")
    long availableTime;

    /**
     * With these defaults isAvailable returns false and getAvailableTime returns -1 until data is
     * read.
     */
    public TNextRewardTime() {
        this.currentAvailable = "";
        this.availableTime = -1;
    }

    // The int argument is ignored; this delegates to the private parcel constructor.
    public TNextRewardTime(Parcel in, int flags) {
        this(in);
    }

    public long getAvailableTime() {
        return availableTime;
    }

    public String getCurrentAvailable() {
        return currentAvailable;
    }

    private TNextRewardTime(Parcel in) {
        currentAvailable = in.readString();
        availableTime = in.readLong();
    }

    public boolean isAvailable() {
        // Only the exact lowercase text "true" counts; null, "" or "TRUE" all give false.
        return (this.currentAvailable != null && this.currentAvailable.equals("true"));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flag is 0.
        return 0;
    }

    public void setAvailableTime(long availableTime) {
        this.availableTime = availableTime;
    }

    public void setCurrentAvailable(String currentAvailable) {
        this.currentAvailable = currentAvailable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currentAvailable);
        dest.writeLong(availableTime);
    }
}
