// Stand-in for the ad-identity SDK's bloom-filter download callback (com.selmemex.ats.bloomfilters), which is not served. 
package com.selmemex.ats.bloomfilters;

public interface BloomFilterFileDownloadCallback {
    void onDownloadFinished(boolean successful, String result);
}
