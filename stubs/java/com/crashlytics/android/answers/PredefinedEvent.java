// Stand-in for Fabric Answers' predefined event base class: an event with a few named attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PredefinedEvent<T extends PredefinedEvent> extends AnswersEvent<T> {
    final Map<String, Object> predefinedAttributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    T putPredefined(String key, Object value) {
        predefinedAttributes.put(key, value);
        return (T) this;
    }

    public Map<String, Object> getPredefinedAttributes() {
        return predefinedAttributes;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + predefinedAttributes + getCustomAttributes();
    }
}
