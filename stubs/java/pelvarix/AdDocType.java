// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

/** Tells a JSON answer from an XML (VAST) one. */
public final class AdDocType {
    public static final AdDocType INSTANCE = new AdDocType();

    private AdDocType() {}

    public static String formatJson() { return "json"; }
    public static String formatXml() { return "xml"; }
    public static String formatInvalid() { return "invalid"; }

    public static String detect(String text) {
        if (text == null) return formatInvalid();
        String t = text.trim();
        if (t.startsWith("{")) return formatJson();
        if (t.startsWith("<")) return formatXml();
        return formatInvalid();
    }
}
