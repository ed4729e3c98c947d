/*
 * Adds a single TUid2 payload to the inherited status and login fields.
 */
package soldelia.forum.dto;

public class TUid2Wrapper extends TStatusWrapper {
    private TUid2 uid2;

    public TUid2 getUid2() {
        return uid2;
    }

    public void setUid2(TUid2 uid2) {
        this.uid2 = uid2;
    }
}
