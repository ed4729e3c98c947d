/*
 * An empty class that declares no fields, methods or supertypes.
 */
package soldelia.forum.gcm;

public class GCMBroadcastReceiver {

}
