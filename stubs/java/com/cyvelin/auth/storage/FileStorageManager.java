// Stand-in for the sign-in SDK's token storage (com.cyvelin.auth.storage, minified), which is not
// served. Nothing is stored, so every read finds nothing.
package com.cyvelin.auth.storage;

import android.content.Context;

public final class FileStorageManager {
    private FileStorageManager() {}

    public static Object a(Context context, String name) {
        return null;
    }
}
