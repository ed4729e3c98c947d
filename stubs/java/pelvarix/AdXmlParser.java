// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

/** Reads a VAST document into ad data. Without the SDK nothing is read: the data comes back as given. */
public class AdXmlParser {
    private final String xml;

    public AdXmlParser(String xml) { this.xml = xml; }

    public AdData2 parse(AdData2 data) { return data; }
}
