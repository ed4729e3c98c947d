/*
 * Runs aapt dump on framework-res.apk to learn which type/name pairs it already has and the type
 * byte of each type. It then loads android.R$<type> classes from the jar and, for each public
 * static int field missing from the dump whose id has that same type byte, appends a dummy value
 * to values.xml and a public line pinning its id to public.xml. Finally it writes a bare manifest
 * and packages everything with aapt into framework-overlay.apk, printing aapt's output and exiting
 * with 1 if that fails.
 */
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Debian's aapt 1 links only against the API-29 framework-res.apk. AARs built for newer SDKs name framework
 * resources it lacks (android:lStar, system_neutral1_*, ...). This builds a second package "android" (id 0x01)
 * holding, with dummy values, every public android.R resource of android-all (SDK 35) that framework-res.apk
 * doesn't list, each pinned to its SDK 35 id; aapt takes it as a second -I. At run time Robolectric supplies
 * the real SDK 35 framework, so the dummy values are never read.
 * Usage: java FrameworkOverlay.java FRAMEWORK_RES_APK ANDROID_ALL_JAR OUTDIR
 */
public class FrameworkOverlay {
    /**
     * Only these types are scanned; one absent from the jar is skipped, and one absent from the
     * dump gets no type byte, so its fields are skipped as well.
     */
    static final List<String> TYPES = List.of("attr", "color", "dimen", "string", "integer", "bool", "id",
            "drawable", "array", "fraction", "style");

    public static void main(String[] args) throws Exception {
        String frameworkRes = args[0];
        Path out = Paths.get(args[2]);
        Set<String> have = new HashSet<>();
        Map<String, Integer> typeByte = new HashMap<>();
        // Merging stderr into stdout lets the single reader below drain all output before waitFor.
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes).redirectErrorStream(true).start();
        // Example row: "resource 0x01040003 android:string/ok:" gives id 0x01040003, type string
        // and name ok.
        Pattern row = Pattern.compile("resource 0x([0-9a-f]{8}) android:([a-z]+)/(\\S+?):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = row.matcher(l);
                if (m.find()) {
                    have.add(m.group(2) + "/" + m.group(3));
                    // The type byte is bits 16–23 of the id; for 0x01040003 it is 0x04.
                    typeByte.put(m.group(2), (int) ((Long.parseLong(m.group(1), 16) >> 16) & 0xff));
                }
            }
        }
        p.waitFor();
        // A null parent means the bootstrap loader, so android.R is found in the jar and not on
        // the script's own class path.
        URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(args[1]).toUri().toURL()}, null);
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        int n = 0;
        for (String type : TYPES) {
            Class<?> c;
            try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
            for (Field f : c.getFields()) {
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                // Style fields spell '.' as '_', e.g. Theme_Material for Theme.Material, so both
                // spellings are checked against the dump.
                String name = type.equals("style") ? f.getName().replace('_', '.') : f.getName();
                if (have.contains(type + "/" + name) || have.contains(type + "/" + f.getName())) continue;
                int id = f.getInt(null);
                Integer tb = typeByte.get(type);
                // With strings at 0x04, id 0x01040123 is kept and 0x01050123 is skipped.
                if (tb == null || ((id >> 16) & 0xff) != tb) continue;
                values.append("  ").append(value(type, name)).append('\n');
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
                n++;
            }
        }
        values.append("</resources>\n");
        pub.append("</resources>\n");
        Path res = out.resolve("res/values");
        Files.createDirectories(res);
        Files.writeString(res.resolve("values.xml"), values);
        Files.writeString(res.resolve("public.xml"), pub);
        Files.writeString(out.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        // -x makes aapt give the package id 0x01 instead of the usual application id, matching the
        // pinned ids.
        Process a = new ProcessBuilder("aapt", "package", "-f", "-x", "-M", out.resolve("AndroidManifest.xml").toString(),
                "-S", out.resolve("res").toString(), "-F", out.resolve("framework-overlay.apk").toString())
                .redirectErrorStream(true).start();
        // All output is read before waitFor so aapt cannot block on a full pipe.
        String log = new String(a.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (a.waitFor() != 0) { System.err.println(log); System.exit(1); }
        System.out.println("framework overlay: " + n + " resources of SDK 35");
    }

    static String value(String type, String name) {
        switch (type) {
            // The wide format list lets AAR resources give such an attr any of these kinds of
            // values.
            case "attr": return "<attr name=\"" + name + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>";
            case "color": return "<color name=\"" + name + "\">#ff000000</color>";
            case "dimen": return "<dimen name=\"" + name + "\">0dp</dimen>";
            // The string's dummy value is its own name.
            case "string": return "<string name=\"" + name + "\">" + name + "</string>";
            case "integer": return "<integer name=\"" + name + "\">0</integer>";
            case "bool": return "<bool name=\"" + name + "\">false</bool>";
            case "id": return "<item type=\"id\" name=\"" + name + "\"/>";
            case "drawable": return "<drawable name=\"" + name + "\">#00000000</drawable>";
            case "array": return "<array name=\"" + name + "\"/>";
            case "fraction": return "<item type=\"fraction\" name=\"" + name + "\">1%</item>";
            // The default branch handles style, the only type in TYPES not matched above.
            default: return "<style name=\"" + name + "\"/>";
        }
    }
}
