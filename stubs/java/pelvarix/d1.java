// Stand-in for one of the ad SDK's minified internal classes (pelvarix, short names kept as the
// app's outlined lambda classes call them), which are not served. With no ad running, their
// steps do nothing.
package pelvarix;

public class d1 {
    public static class a_2 {
        /** Runs the callback once. */
        public static void b(kotlin.jvm.functions.Function0<?> callback) {
            if (callback != null) callback.invoke();
        }
    }
}
