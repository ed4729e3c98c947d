/*
 * Adds one post and its thread to the inherited status fields; each stays null unless set or
 * supplied by the input.
 */
package soldelia.forum.dto;

public class TSinglePostWrapper extends TStatusWrapper {

    private TPost post;
    private TThread thread;


    public TPost getPost() {
        return this.post;
    }

    public TThread getThread() {
        return this.thread;
    }

    public void setPost(TPost post) {
        this.post = post;
    }

    public void setThread(TThread thread) {
        this.thread = thread;
    }

}
