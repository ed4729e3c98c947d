// Stand-in for Fabric Answers' CustomEvent: a named event with custom attributes.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
    private final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() { return eventName; }

    @Override
    public String toString() { return "CustomEvent(" + eventName + ")" + getCustomAttributes(); }
}
