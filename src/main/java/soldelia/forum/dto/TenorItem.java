package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One Tenor GIF result with its media formats.
 */
public class TenorItem implements Serializable {

    private ArrayList<TenorItemMedia> media;

    public ArrayList<TenorItemMedia> getMedia() {
        return media;
    }
}
