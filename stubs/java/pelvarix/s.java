// Stand-in for one of the ad SDK's minified internal classes (pelvarix, short names kept as the
// app's outlined lambda classes call them), which are not served. With no ad running, their
// steps do nothing.
package pelvarix;

/** The SDK's hostname check: the platform's default verifier decides. */
public class s {
    public static boolean a(String hostname, javax.net.ssl.SSLSession session) {
        return javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
