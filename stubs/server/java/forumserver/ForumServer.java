// Stands in for the forum's API server (for local runs and tests): the HTTP(S) front end and dispatcher.
package forumserver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves /apis/v3/api.php on 127.0.0.1 with in-memory state.
 * Usage: ForumServer [--port N] [--keystore file.p12 --storepass pw | --http] [--log]
 *        [--maintenance] [--global-message TEXT] [--app-update VERSION]
 * Prints "PORT n" once ready and stops when stdin reaches end of file.
 */
public final class ForumServer {
    static final String API_PATH = "/apis/v3/api.php";
    static final String VIDEO_UPLOAD_PATH = "/vod/upload";

    final Store st = new Store();
    final Map<String, Function<Ctx, Map<String, Object>>> routes = new HashMap<>();

    ForumServer() {
        st.seed();
        Config.routes(routes);
        Members.routes(routes);
        Forums.routes(routes);
        Social.routes(routes);
        Messages.routes(routes);
        Goods.routes(routes);
        Admin.routes(routes);
        Tv.routes(routes);
    }

    /** --log: each API request's class/action goes to stderr. */
    static boolean log;

    public static void main(String[] args) throws Exception {
        int port = 0;
        String keystore = null, storepass = "changeit";
        Map<String, String> state = new HashMap<>();
        boolean http = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--keystore": keystore = args[++i]; break;
                case "--storepass": storepass = args[++i]; break;
                case "--http": http = true; break;
                case "--log": log = true; break;
                case "--maintenance": state.put("maintenance", "1"); break;
                case "--global-message": state.put("global_message", args[++i]); break;
                case "--app-update": state.put("app_update", args[++i]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (!http && keystore == null) throw new IllegalArgumentException("--keystore is required unless --http is given");
        ForumServer app = new ForumServer();
        app.state(state);
        SSLContext ssl = null;
        if (!http) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, storepass.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, storepass.toCharArray());
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        }
        Http server = new Http(port, ssl, app::handle);
        server.start();
        System.out.println("PORT " + server.port());
        System.out.flush();
        // Runs until the parent closes our stdin.
        InputStream in = System.in;
        byte[] buf = new byte[256];
        while (in.read(buf) >= 0) {
            // ignore input
        }
        server.stop();
        System.exit(0);
    }

    // ------------------------------------------------------------------ HTTP

    void handle(Http.Exchange ex) throws IOException {
        try {
            String path = ex.path;
            if ("HEAD".equals(ex.method)) {
                ex.send(path.equals(API_PATH) || path.equals("/") || path.endsWith(".php") ? 200 : 404, null, new byte[0]);
                return;
            }
            if (path.equals(API_PATH)) {
                api(ex);
            } else if (path.startsWith("/attachments/") || path.startsWith("/avatars/") || path.startsWith("/videos/")) {
                file(ex, path);
            } else if (path.startsWith("/static/smilies/") && path.endsWith(".png")) {
                // Smilies and their group tabs: a filled circle at a smiley's size, so the keyboard's keys show apart.
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB);
                java.awt.Graphics2D g = img.createGraphics();
                g.setColor(new java.awt.Color(0x1E88E5));
                g.fillOval(2, 2, 44, 44);
                g.dispose();
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(img, "png", png);
                send(ex, 200, "image/png", png.toByteArray());
            } else if (path.startsWith("/static/") && path.endsWith(".png")) {
                // Placeholder pictures for icons, smilies, avatars and covers: a 1x1 PNG.
                byte[] png = java.util.Base64.getDecoder().decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
                send(ex, 200, "image/png", png);
            } else if (path.equals("/_dev/outbox")) {
                // The mail and SMS this server "sent" (verification codes, a mail's link), newest last, for local runs and tests.
                List<Object> mails = new java.util.ArrayList<>();
                synchronized (st) {
                    for (String[] m : st.outbox) {
                        mails.add(Json.o("to", m[0], "purpose", m[1], "code", m[2], "uid", m[3], "time", m[4], "link", m[5]));
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", Json.write(Json.o("outbox", mails)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(VIDEO_UPLOAD_PATH) && "POST".equals(ex.method)) {
                videoUpload(ex);
            } else if (path.equals("/_dev/state")) {
                // Switches server states for a run: ?maintenance=1|0, global_message=TEXT, app_update=VERSION ("" = off).
                Map<String, String> q = new LinkedHashMap<>();
                parseForm(ex.rawQuery, q);
                Map<String, Object> now;
                synchronized (st) {
                    now = state(q);
                }
                send(ex, 200, "application/json; charset=utf-8", Json.write(now).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/icon.gif") || path.equals("/icon.gif")) {
                byte[] gif = java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");
                send(ex, 200, "image/gif", gif);
            } else if (path.equals("/") || path.endsWith(".php") || path.endsWith(".html")) {
                String html = "<!doctype html><html><head><meta charset=utf-8><title>Forum</title></head>"
                        + "<body><p>This local forum server answers the app's API only.</p></body></html>";
                send(ex, path.equals("/") ? 200 : 404, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.respHeaders.clear();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    /**
     * The cloud video upload (what the app's TXUGCPublish posts): multipart signature, fileName, video and cover. The
     * signature must be one config/get_qcloud_upload_signature issued; the files are kept, and the answer gives the
     * video's id and the URLs the app puts in its post.
     */
    void videoUpload(Http.Exchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Store.Upload> files = new LinkedHashMap<>();
        parseMultipart(ex.body, String.valueOf(ex.header("Content-Type")), params, files);
        String base = (ex.https ? "https://" : "http://") + (ex.header("Host") == null ? "127.0.0.1:" + ex.localPort : ex.header("Host"));
        Map<String, Object> reply;
        synchronized (st) {
            Integer uid = st.videoSignatures.remove(String.valueOf(params.get("signature")));
            Store.Upload video = files.get("video"), cover = files.get("cover");
            if (uid == null) {
                reply = Json.o("code", 4001, "message", "signature invalid");
            } else if (video == null || video.data.length == 0) {
                reply = Json.o("code", 4002, "message", "no video");
            } else {
                for (Store.Upload u : new Store.Upload[] {video, cover}) {
                    if (u == null) continue;
                    u.aid = st.nextAid++;
                    u.uid = uid;
                    u.type = u == video ? "video/mp4" : "image/jpeg";
                    st.uploads.put(u.aid, u);
                }
                reply = Json.o("code", 0, "message", "ok", "data", Json.o("fileId", String.valueOf(video.aid),
                        "mediaUrl", base + "/videos/" + video.aid + ".mp4", "coverUrl", cover == null ? "" : base + "/attachments/" + cover.aid + ".jpg"));
            }
        }
        send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Applies the given state switches and answers the states now in force. */
    Map<String, Object> state(Map<String, String> q) {
        if (q.containsKey("maintenance")) st.maintenance = "1".equals(q.get("maintenance"));
        if (q.containsKey("global_message")) st.globalMessage = q.get("global_message");
        if (q.containsKey("app_update")) st.appUpdate = q.get("app_update");
        return Json.o("maintenance", st.maintenance ? "1" : "0", "global_message", st.globalMessage, "app_update", st.appUpdate);
    }

    static void send(Http.Exchange ex, int code, String type, byte[] body) throws IOException {
        ex.send(code, type, body);
    }

    void file(Http.Exchange ex, String path) throws IOException {
        Store.Upload u = null;
        try {
            String id = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\..*$", "");
            synchronized (st) {
                if (path.startsWith("/avatars/")) {
                    Store.Member m = st.member(Integer.parseInt(id));
                    if (m != null && m.avatar.startsWith("upload:")) u = st.uploads.get(Integer.parseInt(m.avatar.substring(7)));
                } else {
                    u = st.uploads.get(Integer.parseInt(id));
                }
            }
        } catch (NumberFormatException ignored) {
            // falls through to 404
        }
        if (u == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, u.type == null || u.type.isEmpty() ? "image/jpeg" : u.type, u.data);
        }
    }

    void api(Http.Exchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Store.Upload> files = new LinkedHashMap<>();
        parseForm(ex.rawQuery, params);
        byte[] body = ex.body;
        String ctype = String.valueOf(ex.header("Content-Type"));
        if (ctype.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, ctype, params, files);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, String> cookies = new LinkedHashMap<>();
        {
            for (String h : ex.headers("Cookie")) {
                for (String part : h.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        String host = ex.header("Host");
        if (host == null) host = "127.0.0.1:" + ex.localPort;
        String base = (ex.https ? "https://" : "http://") + host;

        Map<String, Object> reply;
        Ctx c;
        synchronized (st) {
            c = new Ctx(st, params, cookies, files, base);
            reply = dispatch(c);
        }
        for (String sc : c.setCookies) ex.addHeader("Set-Cookie", sc);
        ex.addHeader("Cache-Control", "no-store");
        send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    Map<String, Object> dispatch(Ctx c) {
        String token = c.cookies.get("cdb_auth");
        if (token != null && !token.isEmpty() && !"deleted".equals(token)) {
            Integer uid = st.sessions.get(token);
            Store.Member m = uid == null ? null : st.member(uid);
            if (m == null) {
                c.logout();             // unknown or stale token: tell the client to drop it
            } else {
                c.me = m;
            }
        }
        String key = c.s("class") + "/" + c.s("action");
        if (log) System.err.println("forum server: " + key + (c.me == null ? "" : " (" + c.me.username + ")"));
        Function<Ctx, Map<String, Object>> h = routes.get(key);
        Map<String, Object> status = new LinkedHashMap<>();
        Map<String, Object> payload = null;
        try {
            if (st.maintenance) throw Ctx.err("maintenance", "The forum is down for maintenance. Please try again later.");
            if (h == null) throw Ctx.err("api_nonexistence", "Unknown request " + key + ".");
            if (c.me != null && c.me.siteBanEnd > Store.now() && !key.startsWith("config/") && !key.startsWith("member/")
                    && !key.equals("my/my_info")) {
                throw Ctx.err("user_banned", "Your account is banned until " + Store.date(c.me.siteBanEnd) + ".");
            }
            payload = h.apply(c);
            status.put("type", "success");
            status.put("code", c.code != null ? c.code : c.s("action") + "_succeed");
            status.put("message", c.message != null ? c.message : "");
        } catch (Ctx.ApiError e) {
            status.put("type", "error");
            status.put("code", e.code);
            status.put("message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status.put("type", "error");
            status.put("code", "server_error");
            status.put("message", "The server could not handle this request.");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        out.put("login_status", Json.o("discuz_uid", c.me == null ? "0" : String.valueOf(c.me.uid)));
        if (payload != null) {
            for (Map.Entry<String, Object> e : payload.entrySet()) {
                if (!out.containsKey(e.getKey())) out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ request bodies

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    static void parseMultipart(byte[] body, String ctype, Map<String, String> params, Map<String, Store.Upload> files) {
        String boundary = null;
        for (String part : ctype.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) { pos = next; continue; }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
            String name = null, filename = null, type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                if (filename == null) {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                } else {
                    Store.Upload u = new Store.Upload();
                    u.name = filename;
                    u.type = type == null ? "application/octet-stream" : type;
                    u.data = data;
                    files.put(name, u);
                }
            }
            pos = next;
        }
    }

    static String attr(String header, String key) {
        for (String part : header.split(";")) {
            part = part.trim();
            if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') return i + 2;
        return i;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
