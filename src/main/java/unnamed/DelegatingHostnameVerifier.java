/*
 * Answers each TLS hostname check by passing the hostname and session straight to s.a and
 * returning its verdict.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import pelvarix.s;

public final class DelegatingHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return s.a(hostname, session);
    }
}
