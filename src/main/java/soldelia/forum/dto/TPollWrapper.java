package soldelia.forum.dto;

/**
 * Reply of thread/votepoll: the poll after the vote.
 */
public class TPollWrapper extends TStatusWrapper {

    private TPoll poll;

    public TPoll getPoll() {
        return poll;
    }
}
