// Stand-in for one of the ad SDK's minified internal classes (pelvarix, short names kept as the
// app's outlined lambda classes call them), which are not served. With no ad running, their
// steps do nothing.
package pelvarix;

public class z {
    /** A pending request. */
    public static class a_2 {
    }
}
