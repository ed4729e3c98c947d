// Stand-in for Fabric Answers' ContentViewEvent.
package com.crashlytics.android.answers;

public class ContentViewEvent extends PredefinedEvent<ContentViewEvent> {
    public ContentViewEvent putContentId(String id) { return putPredefined("contentId", id); }

    public ContentViewEvent putContentName(String name) { return putPredefined("contentName", name); }

    public ContentViewEvent putContentType(String type) { return putPredefined("contentType", type); }
}
