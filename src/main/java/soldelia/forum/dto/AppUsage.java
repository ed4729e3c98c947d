/*
 * Holds one usage measurement: a current time, a previous time and the duration between them. It
 * can be passed between Android components as a Parcelable. The value -1 marks a field as unset:
 * the no-arg constructor sets all three fields to -1, and the one-arg constructor sets only last.
 * calculateDuration() then derives duration once both now and last are known.
 */
package soldelia.forum.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class AppUsage implements Parcelable {

    private long now;
    private long last;
    private long duration;

    /**
     * The platform uses this factory to rebuild instances through the private Parcel constructor.
     */
    public static final Creator<AppUsage> CREATOR = new Creator<AppUsage>() {
        @Override
        public AppUsage createFromParcel(Parcel in) {
            return new AppUsage(in);
        }

        @Override
        public AppUsage[] newArray(int size) {
            return new AppUsage[size];
        }
    };

    public AppUsage() {
        this(-1, -1, -1);
    }

    public AppUsage(long last) {
        this.last = last;
        now = -1;
        duration = -1;
    }

    public AppUsage(long now, long last, long duration) {
        this.now = now;
        this.last = last;
        this.duration = duration;
    }

    /**
     * Reads now, last and duration in that order, which must match writeToParcel; swapping the
     * order on either side would silently exchange the values.
     */
    private AppUsage(Parcel in) {
        now = in.readLong();
        last = in.readLong();
        duration = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves duration untouched while now or last is still -1. Otherwise it divides the
     * millisecond gap by 1000 with integer division, which truncates: now 125500 and last 120000
     * give 5500 / 1000 = 5 seconds. A now earlier than last gives a negative result.
     */
    public void calculateDuration() {
        if (last != -1 && now != -1) {
            duration = (now - last) / 1000; // Unit: sec
        }
    }

    public long getDuration() {
        return duration;
    }

    public long getLast() {
        return last;
    }

    public long getNow() {
        return now;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLast(long last) {
        this.last = last;
    }

    public void setNow(long now) {
        this.now = now;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order now, last, duration is the order in which the Parcel constructor reads
        // the values back.
        dest.writeLong(now);
        dest.writeLong(last);
        dest.writeLong(duration);
    }
}
