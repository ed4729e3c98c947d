// Stand-in for one of the ad SDK's minified internal classes (pelvarix, short names kept as the
// app's outlined lambda classes call them), which are not served. With no ad running, their
// steps do nothing.
package pelvarix;

public class i0 {
    public static void a(i0 task, String value) {}
}
