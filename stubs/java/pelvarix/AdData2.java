// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import java.util.ArrayList;
import java.util.List;

/** One ad's data: the video URL chain followed while unwrapping, and the exposure it reached. */
public class AdData2 {
    private final List<String> seenUrls = new ArrayList<>();
    private String videoUrl;
    private String url;
    private String controllerId;
    private String controllerKey;
    private OmidParams omidParams;
    private NativeAdPayload.MediaFile firstMediaFile;
    private int maxExposurePercent;
    private int finalExposurePercent;

    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getControllerId() { return controllerId; }
    public String getControllerKey() { return controllerKey; }
    public OmidParams getOmidParams() { return omidParams; }
    public NativeAdPayload.MediaFile getFirstMediaFile() { return firstMediaFile; }
    public int getMaxExposurePercent() { return maxExposurePercent; }
    public void setMaxExposurePercent(int percent) { maxExposurePercent = percent; }
    public int getFinalExposurePercent() { return finalExposurePercent; }
    public void setFinalExposurePercent(int percent) { finalExposurePercent = percent; }

    public void addSeenUrl(String url) { if (url != null) seenUrls.add(url); }
    public boolean hasSeenUrl(String url) { return seenUrls.contains(url); }
    public int seenUrlCount() { return seenUrls.size(); }
}
