package soldelia.forum.dto;

import java.io.Serializable;

/**
 * One row of the hidden-items list of the live tab. type 0 = thread, 1 = author, 2 = forum; key is
 * the text shown.
 */
public class THomeLivePersonalizeSection implements Serializable {

    private int type;
    private String key;
    private TThread thread;
    private TAuthor author;
    private TForum forum;

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public TThread getThread() {
        return thread;
    }

    public TAuthor getAuthor() {
        return author;
    }

    public TForum getForum() {
        return forum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAuthor(TAuthor author) {
        this.author = author;
    }

    public void setForum(TForum forum) {
        this.forum = forum;
    }
}
