/*
 * A Runnable that holds one target object and a kind and, when run, casts the target to the type
 * the selected branch needs and makes one call with it. Kinds 0 to 8 reach androidx classes, 9 to
 * 21 com.facebook classes, and 22 to 28 other Google library classes, while the default reaches
 * FadeViewHelper. Every branch except 27 passes the target to a static helper.
 */
package unnamed;

import android.os.Bundle;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.util.Consumer;
import androidx.room.InvalidationTracker;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.area.WindowAreaPresentationSessionCallback;
import androidx.window.area.WindowAreaSessionCallback;
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0;
import androidx.work.CoroutineWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushReason;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests;
import com.facebook.appevents.codeless.CodelessMatcher;
import com.facebook.appevents.suggestedevents.ViewObserver;
import com.facebook.bolts.CancellationTokenSource;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.internal.FacebookWebFallbackDialog;
import com.facebook.internal.FetchedAppGateKeepersManager;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.FileLruCache;
import com.facebook.login.DeviceAuthDialog;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.google.firebase.installations.FirebaseInstallations;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.utils.FadeViewHelper;

import java.io.File;

import kotlinx.coroutines.Job;

public final class TaskRunnable2
implements Runnable {
    /**
     * The runtime type must match kind; a mismatch throws ClassCastException inside run on
     * whichever thread executes it, since Runnable has no way to return an error.
     */
    public final Object target;
    /**
     * Values 0 to 25, 27 and 28 have their own cases; 26 and any value outside 0 to 28 run
     * FadeViewHelper.a.
     */
    public final int kind;

    @Override
    public final void run() {
        int n = this.kind;
        Object object = this.target;
        switch (n) {
            default: {
                FadeViewHelper.a((FadeViewHelper)object);
                return;
            }
            case 28: {
                FirebaseInstallations.d((FirebaseInstallations)object);
                return;
            }
            case 27: {
                ((MaterialBackOrchestrator)object).startListeningForBackCallbacksWithPriorityOverlay();
                return;
            }
            case 25: {
                CarouselLayoutManager.a((CarouselLayoutManager)object);
                return;
            }
            case 24: {
                SsMediaSource.a((SsMediaSource)object);
                return;
            }
            case 23: {
                // Kinds 22 to 25 each take an instance of the class whose static helper they call:
                // WorkInitializer, DefaultAnalyticsCollector, SsMediaSource and
                // CarouselLayoutManager.
                DefaultAnalyticsCollector.j0((DefaultAnalyticsCollector)object);
                return;
            }
            case 22: {
                WorkInitializer.b((WorkInitializer)object);
                return;
            }
            case 21: {
                DeviceAuthDialog.b((DeviceAuthDialog)object);
                return;
            }
            case 20: {
                FileLruCache.a((FileLruCache)object);
                return;
            }
            case 19: {
                // Kind 19 expects a File array for FileLruCache.b, while kind 20 passes a
                // FileLruCache to FileLruCache.a, so these neighbouring kinds need different
                // targets.
                FileLruCache.b((File[])object);
                return;
            }
            case 18: {
                FetchedAppSettingsManager.c((FetchedAppSettingsManager.FetchedAppSettingsCallback)object);
                return;
            }
            case 17: {
                // Kinds 17 and 18 take a callback object rather than the manager itself.
                FetchedAppGateKeepersManager.a((FetchedAppGateKeepersManager.Callback)object);
                return;
            }
            case 16: {
                FacebookWebFallbackDialog.d((FacebookWebFallbackDialog)object);
                return;
            }
            case 15: {
                // Kind 15 takes a bolts TaskCompletionSource and kind 14 a
                // CancellationTokenSource.
                Task.Companion.g((TaskCompletionSource)object);
                return;
            }
            case 14: {
                CancellationTokenSource.a((CancellationTokenSource)object);
                return;
            }
            case 13: {
                ViewObserver.a((ViewObserver)object);
                return;
            }
            case 12: {
                CodelessMatcher.a((CodelessMatcher)object);
                return;
            }
            case 11: {
                // Kinds 9 to 11 carry plain values rather than owning objects: a FlushReason, a
                // Bundle and a GraphRequest.
                AppEventsConversionsAPITransformerWebRequests.a((GraphRequest)object);
                return;
            }
            case 10: {
                UserDataStore.b((Bundle)object);
                return;
            }
            case 9: {
                AppEventQueue.c((FlushReason)object);
                return;
            }
            case 8: {
                // Kinds 7 and 8 both go to ConstraintTrackingWorker but expect different targets:
                // 7 the worker itself and 8 a kotlinx Job.
                ConstraintTrackingWorker.a((Job)object);
                return;
            }
            case 7: {
                ConstraintTrackingWorker.b((ConstraintTrackingWorker)object);
                return;
            }
            case 6: {
                CoroutineWorker.a((CoroutineWorker)object);
                return;
            }
            case 5: {
                // Kind 5 takes an androidx Consumer; kinds 2 to 4 take window-area session
                // callbacks or a RearDisplaySessionConsumer.
                ExtensionWindowBackendApi0.a((Consumer)object);
                return;
            }
            case 4: {
                WindowAreaControllerImpl.RearDisplaySessionConsumer.b((WindowAreaControllerImpl.RearDisplaySessionConsumer)object);
                return;
            }
            case 3: {
                WindowAreaControllerImpl.a((WindowAreaSessionCallback)object);
                return;
            }
            case 2: {
                WindowAreaControllerImpl.b((WindowAreaPresentationSessionCallback)object);
                return;
            }
            case 1: {
                InvalidationTracker.a((InvalidationTracker)object);
                return;
            }
            // Kind 0 leaves the switch through this empty case and runs Carousel.a below.
            case 0: 
        }
        Carousel.a((Carousel)object);
    }

    public TaskRunnable2(Object object, int n) {
        this.kind = n;
        this.target = object;
    }
}
