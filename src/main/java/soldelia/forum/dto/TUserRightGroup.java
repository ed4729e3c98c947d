package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * User rights of the forums of a forum group.
 */
public class TUserRightGroup implements Serializable {

    private ArrayList<TUserRightForum> forums;

    public ArrayList<TUserRightForum> getForums() {
        return forums;
    }
}
