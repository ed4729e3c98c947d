/*
 * Pairs a user id with a MemberRewardedVideoConfig so the two can be decoded by Gson from uuid and
 * video, passed between Android components as a Parcelable, and stored through
 * NWRewardedVideoConfigManager.
 */
package soldelia.forum.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import soldelia.forum.ads.rewarded.NWRewardedVideoConfigManager;

public class TRewardedVideoConfigWrapper implements Serializable, Parcelable {

    @SerializedName("uuid")
    private String uuid;
    @SerializedName("video")
    private MemberRewardedVideoConfig videoConfig;

    /**
     * Starts with a fresh default config rather than null, so save can call update right away.
     */
    public TRewardedVideoConfigWrapper(String userId) {
        this.uuid = userId;
        this.videoConfig = new MemberRewardedVideoConfig();
    }

    /**
     * Reads uuid and then the config, in the same order writeToParcel writes them; changing one
     * order without the other mixes up the fields.
     */
    public TRewardedVideoConfigWrapper(Parcel in) {
        uuid = in.readString();
        videoConfig = in.readParcelable(MemberRewardedVideoConfig.class.getClassLoader());
    }

    public static final Creator<TRewardedVideoConfigWrapper> CREATOR = new Creator<TRewardedVideoConfigWrapper>() {
        @Override
        public TRewardedVideoConfigWrapper createFromParcel(Parcel in) {
            return new TRewardedVideoConfigWrapper(in);
        }

        @Override
        public TRewardedVideoConfigWrapper[] newArray(int size) {
            return new TRewardedVideoConfigWrapper[size];
        }
    };

    public String getUuid() {
        return uuid;
    }

    public MemberRewardedVideoConfig getVideoConfig() {
        return videoConfig;
    }

    /**
     * Runs the config's update before storing, so the stored wrapper includes whatever update
     * changes; saveTimestamp stores without that call.
     */
    public void save(){
        videoConfig.update();
        NWRewardedVideoConfigManager.save(this);
    }

    public void saveTimestamp(){
        NWRewardedVideoConfigManager.save(this);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVideoConfig(MemberRewardedVideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeParcelable(videoConfig, flags);
    }


}
