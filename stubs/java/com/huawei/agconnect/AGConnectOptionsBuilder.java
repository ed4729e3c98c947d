// Stand-in for Huawei AppGallery Connect's options builder (com.huawei.agconnect), which is not
// served. There is no agconnect configuration file here, so every value is null.
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectOptionsBuilder {
    public AGConnectOptions build(Context context) {
        return new AGConnectOptions();
    }

    public static class AGConnectOptions {
        public String getString(String path) {
            return null;
        }
    }
}
