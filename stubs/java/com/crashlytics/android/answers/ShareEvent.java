// Stand-in for Fabric Answers' ShareEvent.
package com.crashlytics.android.answers;

public class ShareEvent extends PredefinedEvent<ShareEvent> {
    public ShareEvent putMethod(String method) { return putPredefined("method", method); }

    public ShareEvent putContentId(String id) { return putPredefined("contentId", id); }

    public ShareEvent putContentName(String name) { return putPredefined("contentName", name); }

    public ShareEvent putContentType(String type) { return putPredefined("contentType", type); }
}
