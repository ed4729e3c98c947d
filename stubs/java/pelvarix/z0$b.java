// Stand-in for one of the ad SDK's minified internal classes (pelvarix, short names kept as the
// app's outlined lambda classes call them), which are not served. With no ad running, their
// steps do nothing.
package pelvarix;

/** Orders two ad entries; without the SDK no entry ranks above another. */
public class z0$b {
    public static int a(java.util.HashMap<?, ?> left, java.util.HashMap<?, ?> right) {
        return 0;
    }
}
