package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TAudienceTr implements Serializable {
	/**
	 * Known values of "action". They are compared as plain strings, and any other value may still
	 * arrive.
	 */
	public static final String ACTION_IMPRESSION = "impression";
	public static final String ACTION_LANDING = "landing";
	public static final String ACTION_VIEWTHREAD = "viewthread";

	@SerializedName("action")
	private String action;
	/**
	 * Both URL lists are null when their keys are absent.
	 */
	@SerializedName("match_urls")
	private ArrayList<String> matchUrls;
	@SerializedName("track_urls")
	private ArrayList<String> trackUrls;

	public String getAction() {
		return action;
	}

	public ArrayList<String> getMatchUrls() {
		return matchUrls;
	}

	public ArrayList<String> getTrackUrls() {
		return trackUrls;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setMatchUrls(ArrayList<String> matchUrls) {
		this.matchUrls = matchUrls;
	}

	public void setTrackUrls(ArrayList<String> trackUrls) {
		this.trackUrls = trackUrls;
	}
}
