package soldelia.forum.dto;

import java.io.Serializable;

/**
 * The member's UID2 token. Nothing reads its content.
 */
public class TUid2 implements Serializable {

}
