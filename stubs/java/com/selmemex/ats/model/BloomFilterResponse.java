// Stand-in for the ad-identity SDK's bloom-filter reply (com.selmemex.ats.model), which is not served. Used as a type only.
package com.selmemex.ats.model;

public class BloomFilterResponse {
}
