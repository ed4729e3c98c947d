package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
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
 * One class implementing four callback interfaces (its library-lambda parts are in
 * MultiCallbackInternal, out of the build). Each instance is built for one of them, and the three
 * Object fields are cast to whatever that callback's target expects. Only onResponse reads kind. The other callbacks ignore it, so invoking an interface the instance was not
 * built for fails with ClassCastException.
 */
public final class MultiCallback implements Response.Listener, OnApplyWindowInsetsListener, NWDialog.OnButtonClicked {
    public final int kind;
    public final Object second;
    public final Object third;
    public final Object first;

    /**
     * General constructor. The caller must match kind and argument types to the callback that will
     * be used, since nothing here checks them.
     */
    public MultiCallback(Object first, int kind, Object second, Object third) {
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

    @Override // soldelia.forum.app.NWDialog.OnButtonClicked
    public final void onButtonClicked() {
        TPhoneServiceBase.viewSearchUsersAndFinish((Function0) this.first, (ApiErrAlertViewModel) this.second, (Context) this.third);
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
            case 6:
                BookmarksItemNotiBottomSheetDialogFragment.onSubscribeResult((BookmarksItemNotiBottomSheetDialogFragment) first, (BookmarksItemNotiStatus) second, (TextView) third, (TStatusWrapper) response);
                return;
            case 9:
                ((MagicUtil.Companion) null).onSendGiftResponse((Function0) first, (FragmentActivity) second, (GiftViewModel) third, (TStatusWrapper) response);
                return;
            case 10:
                PostListUtil.onSinglePostLoaded((String) first, (Activity) second, (PostListUtil.UrlHandlingMethodInterface) third, (TSinglePostWrapper) response);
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
}
