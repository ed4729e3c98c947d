package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A gift sent to the member: the sender, the gift name and cover, the sender's message, and
 * whether it has been opened ("1").
 */
public class TNonOpenGift implements Serializable {

    private String name;
    private String username;
    private String message;
    @SerializedName("cover_image")
    private String coverImage;
    @SerializedName("is_opened")
    private String opened;

    public boolean isOpened() {
        return "1".equals(opened);
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getMessage() {
        return message;
    }

    public String getCoverImage() {
        return coverImage;
    }
}
