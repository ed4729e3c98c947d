// Stand-in for Huawei AppGallery Connect's AGConnectOptions: the app's AGConnect settings, read by path.
package com.huawei.agconnect;

public interface AGConnectOptions {
    String getString(String path);

    String getString(String path, String defaultValue);
}
