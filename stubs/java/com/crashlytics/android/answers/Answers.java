// Stand-in for Fabric Answers (analytics; Fabric is retired and not served). Events are only written to the
// debug log: nothing is sent anywhere.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() { return INSTANCE; }

    private void log(AnswersEvent<?> event) {
        if (event != null && Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "not sent: " + event);
    }

    public void logCustom(CustomEvent event) { log(event); }

    public void logContentView(ContentViewEvent event) { log(event); }

    public void logLogin(LoginEvent event) { log(event); }

    public void logSearch(SearchEvent event) { log(event); }

    public void logShare(ShareEvent event) { log(event); }

    public void logSignUp(SignUpEvent event) { log(event); }
}
