// Stands in for the forum's API server (for local runs and tests): a small HTTP/1.1 server over plain or TLS sockets.
package forumserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.SSLContext;

/**
 * HTTP/1.1 with keep-alive, Content-Length and chunked request bodies. Response header names are
 * sent exactly as given (the app's cookie jar looks up "Set-Cookie" case-sensitively).
 */
final class Http {
    interface Handler {
        void handle(Exchange ex) throws IOException;
    }

    /** One request and its response. */
    static final class Exchange {
        String method, path, rawQuery, version;
        final List<String[]> reqHeaders = new ArrayList<>();
        byte[] body = new byte[0];
        boolean https;
        int localPort;
        final List<String[]> respHeaders = new ArrayList<>();
        int status;
        byte[] respBody;

        String header(String name) {
            for (String[] h : reqHeaders) if (h[0].equalsIgnoreCase(name)) return h[1];
            return null;
        }

        List<String> headers(String name) {
            List<String> out = new ArrayList<>();
            for (String[] h : reqHeaders) if (h[0].equalsIgnoreCase(name)) out.add(h[1]);
            return out;
        }

        void addHeader(String name, String value) {
            respHeaders.add(new String[] {name, value});
        }

        void send(int code, String type, byte[] data) {
            status = code;
            if (type != null) addHeader("Content-Type", type);
            respBody = data;
        }
    }

    private final ServerSocket server;
    private final Handler handler;
    private final boolean https;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "forum-server-conn");
        t.setDaemon(true);
        return t;
    });

    Http(int port, SSLContext ssl, Handler handler) throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        this.server = ssl == null ? new ServerSocket(port, 50, lo) : ssl.getServerSocketFactory().createServerSocket(port, 50, lo);
        this.https = ssl != null;
        this.handler = handler;
    }

    int port() {
        return server.getLocalPort();
    }

    void start() {
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    if (server.isClosed()) return;
                }
            }
        }, "forum-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(30_000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            while (true) {
                Exchange ex = read(in, out);
                if (ex == null) return;
                ex.https = https;
                ex.localPort = sock.getLocalPort();
                try {
                    handler.handle(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    ex.respHeaders.clear();
                    ex.send(500, "text/plain", new byte[0]);
                }
                String conn = ex.header("Connection");
                boolean close = "close".equalsIgnoreCase(conn) || ("HTTP/1.0".equals(ex.version) && !"keep-alive".equalsIgnoreCase(conn));
                write(out, ex, close);
                if (close) return;
            }
        } catch (SocketTimeoutException | SocketException e) {
            // client went away or idled out
        } catch (IOException e) {
            // TLS handshake failures and broken connections end the connection quietly
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') break;
            if (c != '\r') b.write(c);
            if (b.size() > 65536) throw new IOException("line too long");
        }
        if (c < 0 && b.size() == 0) return null;
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static Exchange read(InputStream in, OutputStream out) throws IOException {
        String first = line(in);
        while (first != null && first.isEmpty()) first = line(in);
        if (first == null) return null;
        String[] parts = first.split(" ");
        if (parts.length < 3) throw new IOException("bad request line");
        Exchange ex = new Exchange();
        ex.method = parts[0].toUpperCase(Locale.ROOT);
        ex.version = parts[2];
        String target = parts[1];
        int q = target.indexOf('?');
        ex.path = q < 0 ? target : target.substring(0, q);
        ex.rawQuery = q < 0 ? null : target.substring(q + 1);
        if (ex.path.startsWith("http://") || ex.path.startsWith("https://")) {
            int slash = ex.path.indexOf('/', ex.path.indexOf("//") + 2);
            ex.path = slash < 0 ? "/" : ex.path.substring(slash);
        }
        String h;
        while ((h = line(in)) != null && !h.isEmpty()) {
            int colon = h.indexOf(':');
            if (colon > 0) ex.reqHeaders.add(new String[] {h.substring(0, colon).trim(), h.substring(colon + 1).trim()});
        }
        if ("100-continue".equalsIgnoreCase(ex.header("Expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        if ("chunked".equalsIgnoreCase(ex.header("Transfer-Encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                String size = line(in);
                if (size == null) throw new IOException("truncated body");
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while ((h = line(in)) != null && !h.isEmpty()) {
                        // trailers ignored
                    }
                    break;
                }
                b.write(in.readNBytes(n));
                line(in);
            }
            ex.body = b.toByteArray();
        } else if (ex.header("Content-Length") != null) {
            int n = Integer.parseInt(ex.header("Content-Length").trim());
            if (n > 64 * 1024 * 1024) throw new IOException("body too large");
            ex.body = in.readNBytes(n);
        }
        return ex;
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 404: return "Not Found";
            case 500: return "Internal Server Error";
            default: return "Status";
        }
    }

    private static void write(OutputStream out, Exchange ex, boolean close) throws IOException {
        byte[] body = ex.respBody == null ? new byte[0] : ex.respBody;
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(ex.status == 0 ? 200 : ex.status).append(' ').append(reason(ex.status)).append("\r\n");
        for (String[] hd : ex.respHeaders) sb.append(hd[0]).append(": ").append(hd[1]).append("\r\n");
        sb.append("Content-Length: ").append("HEAD".equals(ex.method) ? 0 : body.length).append("\r\n");
        sb.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(ex.method)) out.write(body);
        out.flush();
    }
}
