// Stand-in for the ad-identity SDK's bloom-filter provider (com.selmemex.ats.bloomfilters, minified
// members a/b), which is not served. No filter is downloaded, so download results are ignored.
package com.selmemex.ats.bloomfilters;

import com.selmemex.ats.model.BloomFilterResponse;

import java.util.List;

public class BloomFilterProvider {
    public static void a(BloomFilterProvider provider, BloomFilterResponse response, List files,
                         boolean successful, String result) {
    }

    public static void b(BloomFilterProvider provider, BloomFilterResponse response, List files,
                         boolean successful, String result) {
    }
}
