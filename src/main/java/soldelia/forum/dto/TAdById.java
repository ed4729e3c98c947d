package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * fid, gid, splashGids and videoPlayerGids hold nested TAdById objects. The structure is therefore
 * recursive, as deep as the JSON nests.
 */
public class TAdById implements Serializable {
	private ArrayList<TAdById> fid;
	private ArrayList<TAdById> gid;
	private String id;
	/**
	 * maxDaily and minInterval are strings and need parsing before any numeric comparison.
	 */
	@SerializedName("max_daily")
	private String maxDaily;
	@SerializedName("min_interval")
	private String minInterval;
	private TRules rules;
	@SerializedName("splash_gids")
	private ArrayList<TAdById> splashGids;
	@SerializedName("video_player_gids")
	private ArrayList<TAdById> videoPlayerGids;

	/**
	 * The "ad" and "child_ad" lists default to empty. The other lists stay null when their keys
	 * are absent.
	 */
	@SerializedName("ad")
	private ArrayList<TAd> tads = new ArrayList<>();

	@SerializedName("child_ad")
	private ArrayList<TAd> childAds = new ArrayList<>();

	public ArrayList<TAd> getChildAds() {
		return childAds;
	}

	public ArrayList<TAdById> getFid() {
		return fid;
	}

	public ArrayList<TAdById> getGid() {
		return gid;
	}

	public String getId() {
		return id;
	}

	public String getMaxDaily() {
		return maxDaily;
	}

	public String getMinInterval() {
		return minInterval;
	}

	public TRules getRules() {
		return rules;
	}

	public ArrayList<TAdById> getSplashGids() {
		return splashGids;
	}

	public ArrayList<TAd> getTads() {
		return tads;
	}

	public ArrayList<TAdById> getVideoPlayerGids() {
		return videoPlayerGids;
	}

	public void setChildAds(ArrayList<TAd> childAds) {
		this.childAds = childAds;
	}

	public void setFid(ArrayList<TAdById> fid) {
		this.fid = fid;
	}

	public void setGid(ArrayList<TAdById> gid) {
		this.gid = gid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMaxDaily(String maxDaily) {
		this.maxDaily = maxDaily;
	}

	public void setMinInterval(String minInterval) {
		this.minInterval = minInterval;
	}

	public void setRules(TRules rules) {
		this.rules = rules;
	}

	public void setSplashGids(ArrayList<TAdById> splashGids) {
		this.splashGids = splashGids;
	}

	public void setTads(ArrayList<TAd> tads) {
		this.tads = tads;
	}

	public void setVideoPlayerGids(ArrayList<TAdById> videoPlayerGids) {
		this.videoPlayerGids = videoPlayerGids;
	}

	public void StackOverflowError() {
	}

}
