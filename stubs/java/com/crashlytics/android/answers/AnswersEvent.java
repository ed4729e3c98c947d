// Stand-in for Fabric Answers' event base class (Fabric is retired and not served). Holds attributes only.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent> {
    private final Map<String, Object> customAttributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        // Only a null key is dropped here; Fabric also capped attribute counts and lengths.
        if (key != null) customAttributes.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, Number value) {
        if (key != null) customAttributes.put(key, value);
        return (T) this;
    }

    public Map<String, Object> getCustomAttributes() {
        return customAttributes;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + customAttributes;
    }
}
