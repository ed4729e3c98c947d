/*
 * Reply to creating a post, carrying the tid as text.
 */
package soldelia.forum.dto;

public class TCreatePostWrapper extends TStatusWrapper {

    private String tid;

    public String getTid() {
        return tid;
    }
}
