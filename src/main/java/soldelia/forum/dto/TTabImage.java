package soldelia.forum.dto;

import java.io.Serializable;

/**
 * The image of a home tab style. Nothing reads its content.
 */
public class TTabImage implements Serializable {

}
