// Stand-in for Fabric Answers' SearchEvent.
package com.crashlytics.android.answers;

public class SearchEvent extends PredefinedEvent<SearchEvent> {
    public SearchEvent putQuery(String query) { return putPredefined("query", query); }
}
