// Stand-in for Fabric Answers' SignUpEvent.
package com.crashlytics.android.answers;

public class SignUpEvent extends PredefinedEvent<SignUpEvent> {
    public SignUpEvent putMethod(String method) { return putPredefined("method", method); }

    public SignUpEvent putSuccess(boolean success) { return putPredefined("success", success); }
}
