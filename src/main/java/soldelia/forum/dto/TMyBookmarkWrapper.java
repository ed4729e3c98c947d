/*
 * Reply that nests one bookmark page under the my_bookmarks key.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TMyBookmarkWrapper extends TStatusWrapper {

    @SerializedName("my_bookmarks")
    private TMyBookmark myBookmark;

    public TMyBookmark getMyBookmark() {
        return myBookmark;
    }
}
