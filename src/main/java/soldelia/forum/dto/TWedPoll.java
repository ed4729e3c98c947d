package soldelia.forum.dto;

import java.io.Serializable;

/**
 * The "list_wedpoll_topic" object. Nothing reads its content.
 */
public class TWedPoll implements Serializable {

}
