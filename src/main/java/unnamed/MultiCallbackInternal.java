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
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.appbar.AppBarLayout;
import kotlin.jvm.functions.Function0;
import soldelia.forum.app.NWDialog;
import soldelia.forum.app.bookmark.BookmarksItemNotiBottomSheetDialogFragment;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.ApiErrAlertViewModel;
import soldelia.forum.dto.GiftViewModel;
import soldelia.forum.dto.TPollWrapper;
import soldelia.forum.dto.TSinglePostWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TSuggestUsernameWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.service.TPhoneServiceBase;
import soldelia.forum.util.MagicUtil;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.bookmark.BookmarksItemNotiStatus;
import soldelia.forum.util.post.PostActionUtil;
import soldelia.forum.util.post.PostWebViewThreadHeaderActionInterface;
import soldelia.forum.util.user.AuthenticationFun;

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
 *
 * Also MultiCallback's window-insets listener (AppFragment's handleAppBarInsetsListener is private
 * and AppFragment sets its own lambda) and response kinds 6, 9, 11, 12 and the default (bookmark
 * sheet, gift sending, polls, unbookmarking and suggested usernames now pass their own lambdas,
 * and the static bridges these cases call no longer exist or are private). No own code builds
 * these; PostListUtil builds kind 10 and TPhoneServiceBase kind 8 as a dialog button callback.
 */
final class MultiCallbackInternal implements OnApplyWindowInsetsListener, CancellationSignal.OnCancelListener, SynchronizationGuard.CriticalSection, Continuation, AcknowledgePurchaseResponseListener, Response.Listener {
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

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // The app bar and two views come from the fields, followed by the view and insets from the
        // framework. The helper's result is returned as the applied insets.
        return AppFragment.Companion.handleAppBarInsetsListener((AppBarLayout) this.first, (View) this.second, (View) this.third, view, windowInsetsCompat);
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
            case 6:
                BookmarksItemNotiBottomSheetDialogFragment.onSubscribeResult((BookmarksItemNotiBottomSheetDialogFragment) first, (BookmarksItemNotiStatus) second, (TextView) third, (TStatusWrapper) response);
                return;
            case 9:
                ((MagicUtil.Companion) null).onSendGiftResponse((Function0) first, (FragmentActivity) second, (GiftViewModel) third, (TStatusWrapper) response);
                return;
            case 11:
                PostActionUtil.onPollResult((TThread) first, (Activity) second, (Function0) third, (TPollWrapper) response);
                return;
            case 12:
                PostWebViewThreadHeaderActionInterface.DefaultImpls.onUnbookmarkSuccess((PostWebViewThreadHeaderActionInterface) first, (Activity) second, (TThread) third, (TStatusWrapper) response);
                return;
            default:
                AuthenticationFun.applySuggestedUsername((EditText) first, (TextView) second, (Function0) third, (TSuggestUsernameWrapper) response);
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
