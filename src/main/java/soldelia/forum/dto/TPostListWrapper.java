package soldelia.forum.dto;

import java.util.ArrayList;

/**
 * Reply of thread/view: the thread, one page of its posts, its poll and the images of the thread.
 */
public class TPostListWrapper extends TStatusWrapper {

    private TThread thread;
    private ArrayList<TPost> post;
    private TPoll poll;
    private ArrayList<TImage> image;

    public TThread getThread() {
        return thread;
    }

    public ArrayList<TPost> getPost() {
        return post;
    }

    public TPoll getPoll() {
        return poll;
    }

    public ArrayList<TImage> getImage() {
        return image;
    }
}
