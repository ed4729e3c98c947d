/*
 * Walks each directory given on the command line twice: the first pass collects macro bodies from
 * XML under values* folders into one map, and the second rewrites every XML file. In the second
 * pass, macro references are inlined in all files, the tag rewrites apply only to values files,
 * and other files only get their @id/ references turned into declarations. Because all macros are
 * gathered before any file changes, a file may use a macro defined in another values folder.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Rewrites an unpacked AAR's res/ (written for aapt2) into what Debian's aapt 1 reads:
 * {@code <id>} tags become {@code <item type="id">}, {@code <macro>}s are inlined, android: attrs inside
 * styleables lose their format and repeats, forward {@code @id/} references declare the id, percent dimens
 * become fractions, and public/overlayable declarations are dropped.
 * Usage: java FixAarRes.java RESDIR...
 */
public class FixAarRes {
    public static void main(String[] args) throws IOException {
        for (String a : args) fix(Paths.get(a));
    }

    static void fix(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        Map<String, String> macros = new HashMap<>();
        // DOTALL lets a body span lines, and the lazy group stops at the first closing tag; the
        // body is trimmed before it is stored.
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        for (Path p : files) {
            if (!p.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(read(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path p : files) {
            String t = read(p), o = t;
            boolean values = p.getParent().getFileName().toString().startsWith("values");
            // Up to five rounds let a macro whose body names another macro resolve too; @macro/a →
            // @macro/b → @dimen/x takes two rounds, and references left after five rounds stay as
            // they are.
            for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
                m.appendTail(sb);
                t = sb.toString();
            }
            if (values) {
                // The definitions go only after their bodies were inlined above.
                t = macro.matcher(t).replaceAll("");
                t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // The \1 back-reference makes the closing tag match the opening one; the
                // self-closing forms follow on the next line.
                t = t.replaceAll("(?s)<(overlayable|staging-public-group|public-group)\\b.*?</\\1>", "");
                t = t.replaceAll("<(public|staging-public-group|public-group|overlayable)\\b[^>]*/>", "");
                // Example: <dimen name="w">50%</dimen> becomes <item type="dimen"
                // format="fraction" name="w">50%</item>.
                t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%)\\s*</dimen>",
                        "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                t = fixStyleables(t);
            } else {
                // The quote before @ leaves existing "@+id/ references untouched.
                t = t.replace("\"@id/", "\"@+id/");
            }
            // Unchanged files are not rewritten.
            if (!t.equals(o)) Files.write(p, t.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String fixStyleables(String t) {
        Matcher m = Pattern.compile("(?s)(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)").matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String body = m.group(2);
            // android: attrs: no format, no enum/flag children
            body = body.replaceAll("(?s)<attr\\s+[^>]*?name=\"(android:[^\"]+)\"[^>]*?(?<!/)>.*?</attr>", "<attr name=\"$1\"/>");
            body = body.replaceAll("<attr\\s+[^>]*?name=\"(android:[^\"]+)\"[^>]*/>", "<attr name=\"$1\"/>");
            // The set is per styleable, so an attr listed in two styleables stays in both, while a
            // repeat within one is removed and the first occurrence kept.
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("(?s)<attr\\s[^>]*?name=\"([^\"]+)\"[^>]*?(/>|(?<!/)>.*?</attr>)").matcher(body);
            StringBuilder b = new StringBuilder();
            while (a.find()) a.appendReplacement(b, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(b);
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + b + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }
}
