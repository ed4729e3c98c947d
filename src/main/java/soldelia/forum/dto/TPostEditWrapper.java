/*
 * Reply holding both a TPostEdit and a TThread, read from the post and thread keys.
 */
package soldelia.forum.dto;

public class TPostEditWrapper extends TStatusWrapper {

    private TPostEdit post;
    private TThread thread;

    public TPostEdit getPost() {
        return post;
    }

    public TThread getThread() {
        return thread;
    }
}
