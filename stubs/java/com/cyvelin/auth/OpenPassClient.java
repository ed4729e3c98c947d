// Stand-in for the sign-in SDK's API client (com.cyvelin.auth.OpenPassClient), which is not served.
// Its minified static helpers b..h only build lazily created parts of the client; here they
// return nothing.
package com.cyvelin.auth;

public final class OpenPassClient {
    public static Object b(OpenPassClient client) { return null; }
    public static Object c(OpenPassClient client) { return null; }
    public static Object d(OpenPassClient client) { return null; }
    public static Object e(OpenPassClient client) { return null; }
    public static Object g(OpenPassClient client) { return null; }
    public static Object h(OpenPassClient client) { return null; }
}
