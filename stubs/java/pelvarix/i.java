// Stand-in for one of the ad SDK's minified internal classes (pelvarix, short names kept as the
// app's outlined lambda classes call them), which are not served. With no ad running, their
// steps do nothing.
package pelvarix;

public class i {
    public static class c {
        /** Hands the result to the callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void a(kotlin.jvm.functions.Function1 callback, Object result) {
            if (callback != null) callback.invoke(result);
        }
    }
}
