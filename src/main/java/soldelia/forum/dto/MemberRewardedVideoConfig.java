/*
 * Tracks when a rewarded video may play next and how many have played in the current daily window.
 * canPlay is the gate: once the stored day boundary has passed it always allows play, otherwise it
 * checks the daily count against the ad manager's limit and then the cooldown timestamp. After
 * each play the caller is expected to call update to advance the count, then set next and, when a
 * new window starts, nextDay. The object can be copied three ways: Gson reads it by field names,
 * Java serialization, and a Parcel that writes and reads its three fields in the same fixed order.
 */
package soldelia.forum.dto;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import soldelia.forum.ads.NWAdManager;

public class MemberRewardedVideoConfig implements Serializable, Parcelable {
    // <editor-fold desc="Constants, Variables, and Enums">
    private static final long MILLISECOND = 1000;
    private static final long SECOND = 60;
    private static final long MINUTE = 60;
    private static final long HOUR = 24;

    /**
     * Multiplies out to 24 * 60 * 60 * 1000 = 86,400,000 ms, the length of one day.
     */
    private static final long MILLISECOND_IN_A_DAY = HOUR * MINUTE * SECOND * MILLISECOND;

    private long next;

    /**
     * Epoch-millisecond boundary of the current daily window; once now is past it, the private
     * isNextDay() treats the window as over.
     */
    @SerializedName("next_day")
    private long nextDay;

    public long getNextDay() {
        return nextDay;
    }

    /**
     * Only moves the boundary forward: a value equal to or earlier than the stored one is ignored,
     * so a stale timestamp cannot shorten the current window.
     */
    public void setNextDay(long nextDay) {
        if(nextDay > this.nextDay) {
            this.nextDay = nextDay;
        }
    }
    /**
     * Plays counted in the current window; update resets it to 1 on the first play after the
     * boundary.
     */
    @SerializedName("day_count")
    private int dayCount;

    public static final Parcelable.Creator<MemberRewardedVideoConfig> CREATOR = new Parcelable.Creator<MemberRewardedVideoConfig>() {
        @Override
        public MemberRewardedVideoConfig createFromParcel(Parcel source) {
            return new MemberRewardedVideoConfig(source);
        }

        @Override
        public MemberRewardedVideoConfig[] newArray(int size) {
            return new MemberRewardedVideoConfig[size];
        }
    };

    /**
     * A fresh config allows play at once (next = now) and opens a one-day window ending 86,400,000
     * ms from now.
     */
    public MemberRewardedVideoConfig() {
        this.next = System.currentTimeMillis();
        this.nextDay = System.currentTimeMillis() + MILLISECOND_IN_A_DAY;
        this.dayCount = 0;
    }

    /**
     * The reads must keep the order of writeToParcel (nextDay, next, dayCount), or the values land
     * in the wrong fields.
     */
    private MemberRewardedVideoConfig(Parcel in) {
        this.nextDay = in.readLong();
        this.next = in.readLong();
        this.dayCount = in.readInt();
    }
    // </editor-fold>

    // <editor-fold desc="Class Utils">
    public boolean canPlay(Context context){
        long currentTime = System.currentTimeMillis();
        // The day-boundary check runs first, so a new window bypasses both the daily limit and the
        // cooldown.
        if(isNextDay()) {
            return true;
        } else if(isReachedDailyLimit(context)) {
            return false;
        } else {
            return  currentTime >= this.next;
        }
    }

    public long getCountDown(){
        // Negative once next has passed, so callers get a negative value instead of zero after the
        // cooldown ends.
        long next = this.next - System.currentTimeMillis();
        return next;
    }

    public String getCountDownFormattedString() {
        long time = getCountDown();
        // Splits the millis into hours, leftover minutes and leftover seconds; for 3,723,000 ms:
        // hours 1, minutes 62 - 60 = 2, seconds 3723 - 3720 = 3, giving "1:02:03". Hours are not
        // capped at 24.
        return String.format(
                Locale.getDefault(),
                "%d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
        );
    }

    public int getDayCount() {
        return dayCount;
    }

    public long getNext() {
        return next;
    }

    /**
     * Compares the year, month and day of month, in the default time zone. Returns true if the
     * given time falls on a later calendar day than now.
     */
    public boolean isNextDay(long another) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(another);
        int anotherDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int anotherMonth = calendar.get(Calendar.MONTH);
        int anotherYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(System.currentTimeMillis());
        int todayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int todayMonth = calendar.get(Calendar.MONTH);
        int todayYear = calendar.get(Calendar.YEAR);

        // Year, then month, then day are compared, so a time in January of next year counts as
        // later even though its month number is smaller.
        if (anotherYear != todayYear) {
            return anotherYear > todayYear;
        }
        if (anotherMonth != todayMonth) {
            return anotherMonth > todayMonth;
        }
        return anotherDayOfMonth > todayOfMonth;
    }

    public boolean isReachedDailyLimit(Context context) {
        TAdById config = NWAdManager.getInstance(context).getRewardedVideoAdConfig();

        // With no rewarded-video config loaded, the limit is treated as reached, so canPlay
        // refuses until the day boundary passes.
        if(config == null) {
            return true;
        } else {
            // The limit is inclusive: with a maximum of 3, a dayCount of 3 blocks further play.
            long maxAdCount = Long.valueOf(config.getMaxDaily());
            return dayCount >= maxAdCount;
        }
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setNext(long next) {
        this.next = next;
    }

    /**
     * Uses the same boundary as canPlay but does not move nextDay, so after the reset to 1 the
     * caller must push the boundary forward with setNextDay.
     */
    public void update(){
        if(isNextDay()){
            dayCount = 1;
        }
        else {
            dayCount++;
        }
    }

    private boolean isNextDay(){
        // Unlike the public isNextDay(long), this compares raw milliseconds against the stored
        // boundary, not calendar days.
        return System.currentTimeMillis() > this.nextDay;
    }
    // </editor-fold>

    // <editor-fold desc="Parcelable">
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is nextDay, next, dayCount; the Parcel constructor depends on this order.
        dest.writeLong(this.nextDay);
        dest.writeLong(this.next);
        dest.writeInt(this.dayCount);
    }
    // </editor-fold>
}
