package soldelia.forum.dto;

import java.io.Serializable;

/**
 * The reactions of a member. Nothing reads its content.
 */
public class TUserReaction implements Serializable {

}
