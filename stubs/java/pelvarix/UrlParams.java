// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

/** The tracking parameters of one ad URL. */
public class UrlParams {
    private final String url;

    public UrlParams(String url) { this.url = url; }

    public String getUrl() { return url; }
}
