/*
 * Groups message classes that carry data as plain objects with public fields, each set only by its
 * constructor. The OverlayVideoViewLayer contract receives CreateLiveVideoView through its
 * onEventMainThread method. Several of the messages also implement Serializable.
 */
package soldelia.forum.interfaces;

import com.android.volley.VolleyError;

import java.io.Serializable;

import soldelia.forum.dto.TVideoFileInfo;
import soldelia.forum.util.user.AuthenticationPending;

public class EventBusMsg {

    /**
     * Shared string constant whose value equals its own name.
     */
    public static final String UPDATE_BOOKMARK = "UPDATE_BOOKMARK";

    /**
     * Bundles the API URL, status code and VolleyError of a failed Volley request.
     */
    public static class ShowApiErrorAlertMsg {
        public String apiUrl;
        public int statusCode;
        public VolleyError error;

        public ShowApiErrorAlertMsg(String apiUrl, int statusCode, VolleyError error) {
            this.apiUrl = apiUrl;
            this.statusCode = statusCode;
            this.error = error;
        }
    }

    public static class ActionStartVideoEditMsg {
        public Type type;
        public TVideoFileInfo videoFileInfo;
        /**
         * Source of the video: the camera or the gallery.
         */
        public enum Type { Camera, Gallery}

        public ActionStartVideoEditMsg(Type type, TVideoFileInfo videoFileInfo){
            this.type = type;
            this.videoFileInfo = videoFileInfo;
        }
    }

    /**
     * Consumed by OverlayVideoViewLayer.onEventMainThread; its url, id and isInBackground match
     * the three arguments of createLiveVideoView.
     */
    public static class CreateLiveVideoView {
        public String url;
        public String id;
        public boolean isInBackground;

        public CreateLiveVideoView(String url, String id, boolean isInBackground){
            this.url = url;
            this.id = id;
            this.isInBackground = isInBackground;
        }
    }

    public static class ConfigHomepageTabsReloadActionMsg implements Serializable {
        public String from;

        public ConfigHomepageTabsReloadActionMsg(String from) {
            this.from = from;
        }
    }

    public static class AdminReasonDoneActionMsg implements Serializable {
        public String action;
        public String from;

        public AdminReasonDoneActionMsg(String action, String from) {
            this.action = action;
            this.from = from;
        }
    }

    public static class AdminPasswordVerifiedDoneActionMsg implements Serializable {
        public String action;
        public Object data;

        /**
         * Delegates with data set to null, so receivers must handle a null payload.
         */
        public AdminPasswordVerifiedDoneActionMsg(String action) {
            this(action, null);
        }

        public AdminPasswordVerifiedDoneActionMsg(String action, Object data) {
            this.action = action;
            this.data = data;
        }
    }

    /**
     * Wraps the AuthenticationPending passed in and, unlike some siblings, does not implement
     * Serializable.
     */
    public static class UserInfoUpdateVerifiedDoneActionMsg {
        public AuthenticationPending authenticationPending;

        public UserInfoUpdateVerifiedDoneActionMsg(AuthenticationPending authenticationPending) {
            this.authenticationPending = authenticationPending;
        }
    }

    public static class NetworkStateMsg implements Serializable {
        public boolean isConnected;

        public NetworkStateMsg(boolean isConnected){
            this.isConnected = isConnected;
        }
    }

}
