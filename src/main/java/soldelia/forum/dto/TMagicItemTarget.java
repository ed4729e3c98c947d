package soldelia.forum.dto;

import java.io.Serializable;

/**
 * The "target" object of a magic item. Nothing reads its content; it is only carried along in the
 * item's parcel.
 */
public class TMagicItemTarget implements Serializable {

}
