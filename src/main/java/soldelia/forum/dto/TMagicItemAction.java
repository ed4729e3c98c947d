/*
 * Carries the parameters of a magic item action: an item id, a count and a tid, with the count
 * starting at "1" until set. Two nested serializable message types each carry only a from string.
 */
package soldelia.forum.dto;

import java.io.Serializable;

public class TMagicItemAction {
    private String magicItemCount;
    private String magicItemId;
    private String tid;

    /**
     * The count defaults to "1", so a caller that sets only the item id and tid still has a count.
     */
    public TMagicItemAction() {
        magicItemCount = "1";
    }

    public String getMagicItemCount() {
        return magicItemCount;
    }

    public String getMagicItemId() {
        return magicItemId;
    }

    public String getTid() {
        return tid;
    }

    public void setMagicItemCount(String magicItemCount) {
        this.magicItemCount = magicItemCount;
    }

    public void setMagicItemId(String magicItemId) {
        this.magicItemId = magicItemId;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * MagicItemAction Done message.
     */
    public static class MagicItemActionDoneMsg implements Serializable {
        public String from;
        public MagicItemActionDoneMsg(String from) {
            this.from = from;
        }
    }

    /**
     * MagicItemAction Pop message.
     */
    public static class MagicItemActionPopMsg implements Serializable {
        public String from;
        public MagicItemActionPopMsg(String from) {
            this.from = from;
        }
    }

}
