// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.cache.Cache (outside code, not served):
// a keyed cache, with the Serializer its disk form uses.
package com.evlerio.imadsdk.cache;

import java.io.File;
import java.io.IOException;

public interface Cache<KeyType, ValueType> {
    boolean put(KeyType key, ValueType value);

    ValueType get(KeyType key);

    void remove(KeyType key);

    void clear();

    interface Serializer<ValueType> {
        long sizeOf(ValueType value);

        void write(File file, ValueType value) throws IOException;

        ValueType read(File file) throws IOException;
    }
}
