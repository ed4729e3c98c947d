package soldelia.forum.dto;

import java.io.Serializable;

/**
 * The "rank" part of a push payload. Nothing reads its content.
 */
public class TPushRank implements Serializable {

}
