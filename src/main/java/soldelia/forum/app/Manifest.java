/*
 * Holds one custom permission name as a string constant.
 */
package soldelia.forum.app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "soldelia.uwants2.app.permission.C2D_MESSAGE";
  }
}
