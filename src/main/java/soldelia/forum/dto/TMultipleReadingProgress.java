/*
 * Holds a thread id and a post id, fixed by the constructor because there are no setters. Neither
 * value is checked for null.
 */
package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A reading position (thread and post) queued for viewthread_progress/set_multi_progress.
 */
public class TMultipleReadingProgress implements Serializable {

    private String tid;
    private String pid;

    public TMultipleReadingProgress(String tid, String pid) {
        this.tid = tid;
        this.pid = pid;
    }

    public String getTid() {
        return tid;
    }

    public String getPid() {
        return pid;
    }
}
