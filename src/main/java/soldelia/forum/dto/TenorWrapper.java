package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of Tenor GIF search results; next is the position of the next page.
 */
public class TenorWrapper implements Serializable {

    private ArrayList<TenorItem> results;
    private String next;

    public ArrayList<TenorItem> getResults() {
        return results;
    }

    public String getNext() {
        return next;
    }
}
