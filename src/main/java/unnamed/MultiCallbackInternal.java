package unnamed;

import android.content.Context;
import androidx.core.os.CancellationSignal;
import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.volley.Response;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import soldelia.forum.ads.workers.SendLogWorker;
import soldelia.forum.app.billing.BillingClientLifecycle;

/**
 * Left out of the build (listed in the unnamed README list): the parts of MultiCallback that are
 * R8-merged library lambdas (androidx.transition's cancel listener, datatransport's critical
 * section, two Firebase Remote Config continuations). They call minified library members
 * (FragmentTransitionSupport.a, DefaultScheduler.a, FirebaseRemoteConfig.h,
 * ConfigRealtimeHttpClient.b) that no published artifact has, and no own code builds them; the
 * libraries run their own copies.
 *
 * Also the purchase-acknowledge callback (kind 5, with its constructor) and response kind 4, which
 * call BillingClientLifecycle.onAcknowledgeResult and SendLogWorker.onSendSuccess that do not
 * exist. No own code builds it: the screens these lambdas came from now use their own, and call
 * members
 * (static bridges) that their classes no longer have.
 */
final class MultiCallbackInternal implements CancellationSignal.OnCancelListener, SynchronizationGuard.CriticalSection, Continuation, AcknowledgePurchaseResponseListener, Response.Listener {
    public final int kind;
    public final Object second;
    public final Object third;
    public final Object first;

    /**
     * General constructor. The caller must match kind and argument types to the callback that will
     * be used, since nothing here checks them.
     */
    public MultiCallbackInternal(Object first, int kind, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        // first, second and third must be the scheduler, transport context and event, in that
        // order.
        return DefaultScheduler.a((DefaultScheduler) this.first, (TransportContext) this.second, (EventInternal) this.third);
    }

    @Override // androidx.core.os.CancellationSignal.OnCancelListener
    public final void onCancel() {
        // Fields are read as first, third, second: the runnable, the transition, then the cancel
        // runnable, matching the three-argument constructor.
        FragmentTransitionSupport.a((Runnable) this.first, (Transition) this.third, (Runnable) this.second);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Kind 2 goes to FirebaseRemoteConfig and every other kind to ConfigRealtimeHttpClient.
        // Both get the two stored tasks plus the completed one.
        switch (kind) {
            case 2:
                return FirebaseRemoteConfig.h((FirebaseRemoteConfig) first, (Task) second, (Task) third, task);
            default:
                return ConfigRealtimeHttpClient.b((ConfigRealtimeHttpClient) first, (Task) second, (Task) third, task);
        }
    }

    /**
     * Fixed kind 0 for onCancel. The cancel runnable goes into second and the transition into
     * third, and onCancel relies on that layout.
     */
    public MultiCallbackInternal(Runnable runnable, Transition transition, Runnable cancelRunnable) {
        this.kind = 0;
        this.first = runnable;
        this.third = transition;
        this.second = cancelRunnable;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Only kinds 4, 6 and 9 to 12 are matched. Every other kind falls to the
        // suggested-username handler. The response type must suit the kind or the cast throws.
        switch (kind) {
            case 4:
                SendLogWorker.onSendSuccess((String) first, (String) second, (Context) third, (String) response);
                return;
        }
    }

    @Override // com.android.billingclient.api.AcknowledgePurchaseResponseListener
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Field order differs from argument order here: second holds the billing lifecycle, third
        // the purchase and first the runnable, as the dedicated constructor below sets them.
        BillingClientLifecycle.onAcknowledgeResult((BillingClientLifecycle) this.second, (Purchase) this.third, (Runnable) this.first, billingResult);
    }

    /**
     * Fixed kind 5. The lifecycle goes into second and the runnable into first, which is the
     * layout onAcknowledgePurchaseResponse reads.
     */
    public MultiCallbackInternal(BillingClientLifecycle billingClientLifecycle, Purchase purchase, AcknowledgeRunnable runnable) {
        this.kind = 5;
        this.second = billingClientLifecycle;
        this.third = purchase;
        this.first = runnable;
    }
}
