/*
 * Turns a stored pair of arguments into a Runnable that forwards them to one of thirty static
 * helpers in the AndroidX, Facebook SDK and bolts libraries. The id set at construction picks the
 * helper when run() is called, and each branch casts both arguments to the types its helper takes.
 * A mismatched pairing of id and arguments therefore fails only when run() executes the cast, not
 * when the object is built. The object keeps no state beyond its three final fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.MultiInstanceInvalidationClient$callback$1;
import androidx.room.TransactionExecutor;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.ProgressOutputStream;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.SessionEventsState;
import com.facebook.appevents.aam.MetadataViewObserver;
import com.facebook.appevents.codeless.CodelessLoggingEventListener;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper;
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

public final class DispatchedStaticRunnable implements Runnable {
    /**
     * Selects the branch in run(), where values 0 to 28 each have their own case and anything else
     * falls to the default.
     */
    public final int id;
    /**
     * Always goes in the helper's first slot and second in its second, but cases 8, 13, 19, 22, 23
     * and 26 put the instance of the helper's own class in second rather than here.
     */
    public final Object first;
    public final Object second;

    public DispatchedStaticRunnable(Object first, Object second, int id) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Object second = this.second;
        Object first = this.first;
        // Cases 0 to 15 reach AndroidX helpers (browser, ConstraintLayout, core, fragment,
        // lifecycle, profile installer, Room, window and WorkManager), cases 16 to 28 reach the
        // Facebook SDK, and the default reaches the bolts Task companion.
        switch (this.id) {
            case 0:
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) first, (Uri) second);
                return;
            case 1:
                ViewTransition.a((ViewTransition) first, (View[]) second);
                return;
            case 2:
                ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) first, (Typeface) second);
                return;
            // Cases 3 and 4 both take a Violation as second but differ in first, with a
            // FragmentStrictMode.Policy here for b and a String in case 4 for a.
            case 3:
                FragmentStrictMode.b((FragmentStrictMode.Policy) first, (Violation) second);
                return;
            case 4:
                FragmentStrictMode.a((String) first, (Violation) second);
                return;
            case 5:
                DispatchQueue.a((DispatchQueue) first, (Runnable) second);
                return;
            case 6:
                ProfileInstallerInitializer.a((ProfileInstallerInitializer) first, (Context) second);
                return;
            case 7:
                MultiInstanceInvalidationClient$callback$1.a((MultiInstanceInvalidationClient) first, (String[]) second);
                return;
            // The argument order is reversed compared with most cases, so the Runnable comes first
            // and the TransactionExecutor second.
            case 8:
                TransactionExecutor.a((Runnable) first, (TransactionExecutor) second);
                return;
            case 9:
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) first, (List) second);
                return;
            case 10:
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) first, (WindowLayoutInfo) second);
                return;
            // Cases 11 and 15 both pass a ListenableFuture as second, and only the first
            // argument's type, WorkerWrapper here or ConstraintTrackingWorker in case 15, tells
            // them apart.
            case 11:
                WorkerWrapper.a((WorkerWrapper) first, (ListenableFuture) second);
                return;
            case 12:
                TimeLimiter.a((TimeLimiter) first, (StartStopToken) second);
                return;
            // Also reversed, with the List first and the ConstraintTracker second.
            case 13:
                ConstraintTracker.a((List) first, (ConstraintTracker) second);
                return;
            case 14:
                WorkForegroundRunnable.a((WorkForegroundRunnable) first, (SettableFuture) second);
                return;
            case 15:
                ConstraintTrackingWorker.c((ConstraintTrackingWorker) first, (ListenableFuture) second);
                return;
            case 16:
                AccessTokenManager.b((AccessTokenManager) first, (AccessToken.AccessTokenRefreshCallback) second);
                return;
            case 17:
                FacebookSdk.i((Context) first, (String) second);
                return;
            case 18:
                GraphRequest.Companion.b((ArrayList) first, (GraphRequestBatch) second);
                return;
            case 19:
                ProgressOutputStream.a((GraphRequestBatch.Callback) first, (ProgressOutputStream) second);
                return;
            // Cases 20 and 21 share an AccessTokenAppIdPair as first, while second is an AppEvent
            // for b here and a SessionEventsState for d in case 21.
            case 20:
                AppEventQueue.b((AccessTokenAppIdPair) first, (AppEvent) second);
                return;
            case 21:
                AppEventQueue.d((AccessTokenAppIdPair) first, (SessionEventsState) second);
                return;
            case 22:
                AppEventsLoggerImpl.Companion.a((Context) first, (AppEventsLoggerImpl) second);
                return;
            case 23:
                MetadataViewObserver.a((View) first, (MetadataViewObserver) second);
                return;
            case 24:
                CodelessLoggingEventListener.a((String) first, (Bundle) second);
                return;
            // Cases 25 and 26 both reach ViewIndexer but with the indexer in opposite slots: here
            // it is first with a TimerTask, while case 26 puts a String first and the indexer
            // second.
            case 25:
                ViewIndexer.b((ViewIndexer) first, (TimerTask) second);
                return;
            case 26:
                ViewIndexer.a((String) first, (ViewIndexer) second);
                return;
            case 27:
                InAppPurchaseBillingClientWrapper.a((InAppPurchaseBillingClientWrapper) first, (Runnable) second);
                return;
            case 28:
                OnDeviceProcessingManager.a((String) first, (AppEvent) second);
                return;
            // Catches id 29 and every id outside 0 to 28, including negative ones, so an
            // out-of-range id still runs the bolts helper with a ScheduledFuture and a
            // TaskCompletionSource instead of doing nothing.
            default:
                Task.Companion.f((ScheduledFuture) first, (TaskCompletionSource) second);
                return;
        }
    }
}
