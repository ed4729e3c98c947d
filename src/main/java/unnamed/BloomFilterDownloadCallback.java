/*
 * Carries a provider, a response and a file list into a download-finished callback, then hands
 * them, with the success flag and result string, to one of two static BloomFilterProvider methods.
 */
package unnamed;

import com.selmemex.ats.bloomfilters.BloomFilterFileDownloadCallback;
import com.selmemex.ats.bloomfilters.BloomFilterProvider;
import com.selmemex.ats.model.BloomFilterResponse;

import java.util.List;

public final class BloomFilterDownloadCallback implements BloomFilterFileDownloadCallback {
    public final int kind;
    public final BloomFilterProvider provider;
    public final BloomFilterResponse response;
    public final List files;

    public BloomFilterDownloadCallback(BloomFilterProvider bloomFilterProvider, BloomFilterResponse bloomFilterResponse, List files, int kind) {
        this.kind = kind;
        this.provider = bloomFilterProvider;
        this.response = bloomFilterResponse;
        this.files = files;
    }

    @Override
    public final void onDownloadFinished(boolean successful, String result) {
        // Kind 0 calls b and any other kind calls a; the three stored objects and both callback
        // arguments reach either method in the same order.
        switch (kind) {
            case 0:
                BloomFilterProvider.b(provider, response, files, successful, result);
                break;
            default:
                BloomFilterProvider.a(provider, response, files, successful, result);
                break;
        }
    }
}
