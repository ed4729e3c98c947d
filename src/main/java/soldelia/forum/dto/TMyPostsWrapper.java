/*
 * The my_posts object is parsed as a TMyThread, the same type TMyThreadWrapper uses.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of my/my_posts and member/member_posts.
 */
public class TMyPostsWrapper extends TStatusWrapper {

    @SerializedName("my_posts")
    private TMyThread myPosts;

    public TMyThread getMyPosts() {
        return myPosts;
    }
}
