/*
 * Adapts one AnalyticsDeferredProxy to three Firebase callback interfaces: deferred provider
 * delivery, analytics event logging and breadcrumb handler registration. Each override passes its
 * arguments unchanged to a static method of the proxy class, with the stored proxy as the first
 * argument, so all state lives in the proxy.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class AnalyticsDeferredBridge implements BreadcrumbSource, AnalyticsEventLogger, Deferred.DeferredHandler {

    /**
     * Final, so a bridge stays bound to the proxy it was built with for its whole life.
     */
    public final AnalyticsDeferredProxy proxy;

    public AnalyticsDeferredBridge(AnalyticsDeferredProxy analyticsDeferredProxy, int variant) {
        this.proxy = analyticsDeferredProxy;
    }

    @Override
    public void handle(Provider analyticsEventLoggerProvider) {
        AnalyticsDeferredProxy.a(this.proxy, analyticsEventLoggerProvider);
    }

    @Override
    public void logEvent(String name, Bundle bundle) {
        AnalyticsDeferredProxy.b(this.proxy, name, bundle);
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        AnalyticsDeferredProxy.c(this.proxy, breadcrumbHandler);
    }
}
