package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One avatar tab together with its overlays. All scalar fields are strings.
 */
public class TAvatarTab implements Serializable {

    /**
     * null, not empty, when "overlaylist" is absent.
     */
    @SerializedName("overlaylist")
    private ArrayList<TAvatarOverlay> overlayList;
    /**
     * A string flag, so any availability check has to compare text.
     */
    @SerializedName("tabavailable")
    private String tabAvailable;
    @SerializedName("tabdesc")
    private String tabDesc;
    @SerializedName("tab_id")
    private String tabId;
    @SerializedName("tabimage")
    private String tabImage;
    @SerializedName("tabtitle")
    private String tabTitle;

    public ArrayList<TAvatarOverlay> getOverlayList() {
        return overlayList;
    }

    public String getTabAvailable() {
        return tabAvailable;
    }

    public String getTabDesc() {
        return tabDesc;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTabImage() {
        return tabImage;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setOverlayList(ArrayList<TAvatarOverlay> overlayList) {
        this.overlayList = overlayList;
    }

    public void setTabAvailable(String tabAvailable) {
        this.tabAvailable = tabAvailable;
    }

    public void setTabDesc(String tabDesc) {
        this.tabDesc = tabDesc;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabImage(String tabImage) {
        this.tabImage = tabImage;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }
}
