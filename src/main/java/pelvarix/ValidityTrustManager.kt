/*
 * Wraps an X509 trust manager so that the first certificate in a chain must be within its validity
 * dates before the wrapped manager's own checks run. Failures are logged and rethrown.
 */
package pelvarix

import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class ValidityTrustManager(private val originalTrustManager: X509TrustManager) : X509TrustManager {
    @Throws(CertificateException::class)
    override fun checkClientTrusted(certs: Array<X509Certificate>, authType: String) {
        try {
            // An empty chain skips the date check and leaves rejection to the wrapped manager.
            if(certs.isNotEmpty()) {
                certs[0].checkValidity()
            }
            originalTrustManager.checkClientTrusted(certs, authType)
        } catch (e: CertificateException) {
            // Date errors from checkValidity are CertificateException subclasses, so they are
            // logged here before the rethrow, as are rejections from the wrapped manager.
            logger.warn("checkClientTrusted", e.toString())
            throw e
        }
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(certs: Array<X509Certificate>, authType: String) {
        try {
            if(certs.isNotEmpty()) {
                certs[0].checkValidity()
            }
            originalTrustManager.checkServerTrusted(certs, authType)
        } catch (e: CertificateException) {
            logger.warn("checkServerTrusted", e.toString())
            throw e
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return originalTrustManager.acceptedIssuers
    }
}
