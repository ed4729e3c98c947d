// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import android.webkit.WebChromeClient;

public class AdWebChromeClient extends WebChromeClient {
}
