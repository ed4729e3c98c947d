/*
 * Contract for a layer that receives CreateLiveVideoView events and creates a live video view from
 * URL, attachment id and background flag.
 */
package soldelia.forum.interfaces;

public interface OverlayVideoViewLayer {

    void onEventMainThread(EventBusMsg.CreateLiveVideoView event);

    void createLiveVideoView(String url, String attachmentId, boolean isInBackground);

}
