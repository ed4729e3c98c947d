/*
 * A deprecated empty class that declares no fields, methods or supertypes.
 */
package soldelia.forum.gcm;

@Deprecated
public class GcmService {
}
