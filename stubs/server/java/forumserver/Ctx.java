// Stands in for the forum's API server (for local runs and tests): one API request and its reply.
package forumserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/** The merged request parameters, the session member and the cookies to set on the reply. */
final class Ctx {
    final Store st;
    final Map<String, String> p;
    final Map<String, String> cookies;
    final Map<String, Store.Upload> files;
    final List<String> setCookies = new ArrayList<>();
    final String base;          // scheme://host[:port] as the client addressed us
    Store.Member me;
    String code, message;       // optional success status

    Ctx(Store st, Map<String, String> p, Map<String, String> cookies, Map<String, Store.Upload> files, String base) {
        this.st = st;
        this.p = p;
        this.cookies = cookies;
        this.files = files;
        this.base = base;
    }

    /** An error reply: status.type "error" with this code and message. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static ApiError err(String code, String message) {
        return new ApiError(code, message);
    }

    String s(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    String s(String k, String def) {
        String v = s(k);
        return v.isEmpty() ? def : v;
    }

    int i(String k, int def) {
        try {
            return Integer.parseInt(s(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean flag(String k) {
        String v = s(k);
        return "1".equals(v) || "true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v);
    }

    String need(String k, String what) {
        String v = s(k);
        if (v.isEmpty()) throw err("param_missing", "Please enter " + what + ".");
        return v;
    }

    /** Values of indexed keys name[0], name[1], ... in index order, or a comma list under name itself. */
    List<String> arr(String name) {
        TreeMap<Integer, String> byIndex = new TreeMap<>();
        String pre = name + "[";
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey();
            if (k.startsWith(pre) && k.endsWith("]")) {
                try {
                    byIndex.put(Integer.parseInt(k.substring(pre.length(), k.length() - 1)), e.getValue());
                } catch (NumberFormatException ignored) {
                    // not an index
                }
            }
        }
        List<String> out = new ArrayList<>();
        for (String v : byIndex.values()) if (v != null && !v.isBlank()) out.add(v.trim());
        if (out.isEmpty() && !s(name).isEmpty()) {
            for (String v : s(name).split(",")) if (!v.isBlank()) out.add(v.trim());
        }
        return out;
    }

    /** The session member, or a not_loggedin error. */
    Store.Member user() {
        if (me == null) throw err("not_loggedin", "Please log in first.");
        return me;
    }

    void ok(String code, String message) {
        this.code = code;
        this.message = message;
    }

    static String expires(long epochSec) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss z", Locale.US);
        f.setTimeZone(Store.TZ);
        return f.format(new Date(epochSec * 1000L));
    }

    /** Starts a session for m: cdb_auth token, member uid and a session id, as the app's cookie jar keeps them. */
    void login(Store.Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(token, m.uid);
        long exp = Store.now() + 30L * 86400;
        String tail = "; expires=" + expires(exp) + "; path=/";
        setCookies.add("cdb_auth=" + token + tail);
        setCookies.add("nwu=" + m.uid + tail);
        setCookies.add("cdb_sid=" + UUID.randomUUID().toString().substring(0, 8) + "; path=/");
        m.lastvisit = Store.now();
        me = m;
        st.mission(m, "login");
    }

    /** Ends the session and expires the member cookies. */
    void logout() {
        String token = cookies.get("cdb_auth");
        if (token != null) st.sessions.remove(token);
        String past = "; expires=" + expires(Store.now() - 86400) + "; path=/";
        for (String k : new String[] {"cdb_auth", "cdb_sid", "nwu"}) setCookies.add(k + "=deleted" + past);
        me = null;
    }
}
