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
public final class MultiCallback implements Response.Listener, NWDialog.OnButtonClicked {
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
        // Only kind 10 is here; 4, 6, 9, 11, 12 and the former default are in
        // MultiCallbackInternal, out of the build, so any other kind does nothing.
        switch (kind) {
            case 10:
                PostListUtil.onSinglePostLoaded((String) first, (Activity) second, (PostListUtil.UrlHandlingMethodInterface) third, (TSinglePostWrapper) response);
                return;
        }
    }
}
