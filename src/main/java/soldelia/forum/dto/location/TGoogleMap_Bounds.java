/*
 * An empty serializable class that declares no fields or methods of its own.
 */
package soldelia.forum.dto.location;

import java.io.Serializable;

public class TGoogleMap_Bounds implements Serializable {
}
