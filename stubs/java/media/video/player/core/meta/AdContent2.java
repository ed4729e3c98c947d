// Stand-in for the media.video.player library's AdContent2 (not served): the content item a player shows.
package media.video.player.core.meta;

public class AdContent2 {
    private final String path;

    public AdContent2(String path) {
        this.path = path;
    }

    public String getPath() { return path; }
}
