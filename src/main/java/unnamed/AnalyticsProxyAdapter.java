/*
 * Lets one AnalyticsDeferredProxy act as breadcrumb source, event logger and deferred handler at
 * once: each interface method passes its arguments, with the held proxy first, to a separate
 * static method on the proxy class, and no other state is kept.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class AnalyticsProxyAdapter implements BreadcrumbSource, AnalyticsEventLogger, Deferred.DeferredHandler {
    public final AnalyticsDeferredProxy proxy;

    public AnalyticsProxyAdapter(AnalyticsDeferredProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void handle(Provider provider) {
        AnalyticsDeferredProxy.a(proxy, provider);
    }

    @Override
    public void logEvent(String name, Bundle params) {
        AnalyticsDeferredProxy.b(proxy, name, params);
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        AnalyticsDeferredProxy.c(proxy, handler);
    }
}
