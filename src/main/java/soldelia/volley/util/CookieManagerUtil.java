package soldelia.volley.util;

import java.io.IOException;
import java.net.URLConnection;

import soldelia.forum.comm.CookieManager;

/**
 * Provides a thread-safe utility class for managing a {@link CookieManager}
 * instance.
 */
public class CookieManagerUtil {

    /**
     * Created lazily by getCookieManager. Every accessor is synchronized on the class, so reading
     * and replacing this field happen one at a time.
     */
    private static CookieManager sCookieManager;

    /**
     * Clears any cookies in the T cookie manager.
     */
    public synchronized static void clearCookieManager() {
        // Clearing before any manager exists does nothing and does not create one.
        if (sCookieManager != null) {
            sCookieManager.clearMemberCookieInStore();
        }
    }

    /**
     * @return the globally used {@link CookieManager} instance.
     */
    public synchronized static CookieManager getCookieManager() {
        if (sCookieManager == null) {
            sCookieManager = new CookieManager();
        }
        return sCookieManager;
    }

    /**
     * Forces T to use the given {@link CookieManager} as its global one.
     */
    public synchronized static void setCookieManager(final CookieManager pCookieManager) {
        // Null is accepted here; the next getCookieManager call then creates a new default
        // manager.
        sCookieManager = pCookieManager;
    }

    /**
     * Sets Cookies in the T cookie manager.
     */
    public synchronized static void setCookiesInCookieManager(final URLConnection pHttpConnection) throws IOException {
        getCookieManager().setCookies(pHttpConnection);
    }

    /**
     * Stores cookies in the T cookie manager.
     */
    public synchronized static void storeCookiesInCookieManager(final URLConnection pHttpConnection) throws IOException {
        getCookieManager().storeCookies(pHttpConnection);
    }
}
