package soldelia.forum.dto;

/**
 * Reply of post/reply: where the new post landed (forum, thread, post, page and floor).
 */
public class TReplyPostWrapper extends TStatusWrapper {

    private String fid;
    private String tid;
    private String pid;
    private String page;
    private String floor;
    private TThread thread;

    public String getFid() {
        return fid;
    }

    public String getTid() {
        return tid;
    }

    public String getPid() {
        return pid;
    }

    public String getPage() {
        return page;
    }

    public String getFloor() {
        return floor;
    }

    public TThread getThread() {
        return thread;
    }
}
