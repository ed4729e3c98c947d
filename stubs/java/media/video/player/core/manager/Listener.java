// Stand-in for the media.video.player library's manager Listener (not served): told when the content being played
// changes.
package media.video.player.core.manager;

import media.video.player.core.meta.AdContent2;

public interface Listener {
    void onContentChanged(AdContent2 content);
}
