package soldelia.forum.app;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the local forum server (stubs/server, built into target/server-classes) in a JVM of its own and points
 * the app at it: the setting forum.api.server names the forum host of target/tls/forum-host.txt, which
 * target/tls/hosts resolves to 127.0.0.1, with the server's port. The server stops when its stdin closes.
 */
public final class LocalForumServer implements AutoCloseable {
    private final Process process;

    private LocalForumServer(Process process) {
        this.process = process;
    }

    public static LocalForumServer start() throws Exception {
        String java = ProcessHandle.current().info().command().orElse("java");
        List<String> cmd = new ArrayList<>(List.of(java, "-cp",
                new File("target/server-classes").getAbsolutePath(), "forumserver.ForumServer", "--port", "0",
                "--keystore", "target/tls/server.p12", "--storepass", "changeit"));
        if (Boolean.getBoolean("app.log")) cmd.add("--log");
        // forum.server.args: more start options, comma-separated (e.g. --maintenance or --app-update,99.0).
        for (String a : System.getProperty("forum.server.args", "").split(",")) if (!a.isEmpty()) cmd.add(a);
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.startsWith("PORT ")) {
            p.destroy();
            throw new IllegalStateException("forum server did not start: " + line);
        }
        String host = Files.readString(Paths.get("target/tls/forum-host.txt")).trim();
        System.setProperty("forum.api.server", host + ":" + line.substring(5).trim());
        // The app gives up on a request after Volley's 2.5 s, and a fresh server on a busy 2-core machine can take longer
        // over its first TLS answer: it answers one here, as a server that is up would.
        get("/_dev/outbox");
        return new LocalForumServer(p);
    }

    /** Switches server states for the run through its /_dev/state path (e.g. "maintenance=1"); answers them as JSON. */
    public static String state(String query) throws Exception {
        return get("/_dev/state?" + query);
    }

    /** The newest verification code the server mailed for the purpose (e.g. "register", "password"), from its /_dev/outbox. */
    public static String mailedCode(String purpose) throws Exception {
        String json = get("/_dev/outbox");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"purpose\":\"" + purpose + "\",\"code\":\"([^\"]+)\"").matcher(json);
        String code = null;
        while (m.find()) code = m.group(1);
        if (code == null) throw new AssertionError("no " + purpose + " code in " + json);
        return code;
    }

    private static String get(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL("https://" + System.getProperty("forum.api.server") + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void close() throws Exception {
        process.getOutputStream().close();
        if (!process.waitFor(5, java.util.concurrent.TimeUnit.SECONDS)) process.destroy();
    }
}
