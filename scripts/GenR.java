import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Writes the R classes from one aapt link: the app's R as aapt made it, a copy of it for each of the
 * project's other packages (EXTRA, ':'-separated), and for each AAR an R with just the names of its own
 * R.txt, with the ids of the linked table. Navigation graphs (res/xml/*_nav_graph) are named in R.navigation too.
 * Usage: java GenR.java AAPT_R_DIR R_TXT OUT_DIR APP_PACKAGE EXTRA AAR_DIR...
 */
public class GenR {
    public static void main(String[] args) throws IOException {
        Path aaptDir = Paths.get(args[0]), out = Paths.get(args[2]);
        String app = args[3];
        Path appR = aaptDir.resolve(app.replace('.', '/')).resolve("R.java");
        String appSrc = withNavigation(Files.readString(appR));
        write(out, app, appSrc);
        Set<String> done = new HashSet<>(Set.of(app));
        for (String pkg : args[4].split(":")) {
            if (pkg.isEmpty() || !done.add(pkg)) continue;
            write(out, pkg, appSrc.replaceFirst("package " + Pattern.quote(app) + ";", "package " + pkg + ";"));
        }
        Map<String, String> table = new HashMap<>();
        for (String l : Files.readAllLines(Paths.get(args[1]))) {
            String[] f = l.split(" ", 4);
            if (f.length == 4) table.put(f[1] + " " + f[2], f[3]);
        }
        Pattern pkgAttr = Pattern.compile("package=\"([^\"]+)\"");
        for (int i = 5; i < args.length; i++) {
            Path dir = Paths.get(args[i]);
            Matcher m = pkgAttr.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (!m.find() || !done.add(m.group(1))) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String l : Files.readAllLines(dir.resolve("R.txt"))) {
                String[] f = l.split(" ", 4);
                if (f.length < 3) continue;
                String v = table.get(f[1] + " " + f[2]);
                if (v == null) v = f[0].equals("int[]") ? "{ }" : "0";
                StringBuilder sb = types.computeIfAbsent(f[1], k -> new StringBuilder());
                if (f[0].equals("int[]")) sb.append("    public static final int[] ").append(f[2]).append(" = ").append(v).append(";\n");
                else sb.append("    public static final int ").append(f[2]).append(" = ").append(v).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + m.group(1) + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> e : types.entrySet())
                src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
            write(out, m.group(1), src.append("}\n").toString());
        }
        System.out.println("R classes: " + done.size());
    }

    /** aapt 1 has no res/navigation: the graphs stand in res/xml as *_nav_graph, and R.navigation names them too. */
    static String withNavigation(String src) {
        Matcher xml = Pattern.compile("(?s)public static final class xml \\{(.*?)\\n\\s*}").matcher(src);
        if (!xml.find()) return src;
        StringBuilder nav = new StringBuilder();
        Matcher f = Pattern.compile("public static final int (\\w+_nav_graph)=(0x[0-9a-f]+);").matcher(xml.group(1));
        while (f.find()) nav.append("        public static final int ").append(f.group(1)).append("=").append(f.group(2)).append(";\n");
        if (nav.length() == 0) return src;
        int end = src.lastIndexOf('}');
        return src.substring(0, end) + "    public static final class navigation {\n" + nav + "    }\n" + src.substring(end);
    }

    static void write(Path out, String pkg, String src) throws IOException {
        Path d = out.resolve(pkg.replace('.', '/'));
        Files.createDirectories(d);
        Files.writeString(d.resolve("R.java"), src, StandardCharsets.UTF_8);
    }
}
