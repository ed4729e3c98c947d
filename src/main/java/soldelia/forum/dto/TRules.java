package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Where an ad slot may show: its specific positions.
 */
public class TRules implements Serializable {

    private ArrayList<TSpecific> specifics;

    public ArrayList<TSpecific> getSpecifics() {
        return specifics;
    }
}
