package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A reaction count of a post or thread: the reaction type and its total, as text.
 */
public class TPostReactionElement implements Serializable {

    private String type;
    private String total;

    public String getType() {
        return type;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
