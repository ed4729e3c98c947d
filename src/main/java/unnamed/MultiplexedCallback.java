package unnamed;

import android.content.Context;

import com.android.volley.Response;

import kotlin.jvm.functions.Function0;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.app.NWDialog;
import soldelia.forum.app.bookmark.BookmarksItemAdapter;
import soldelia.forum.app.bookmark.BookmarksItemNotiBottomSheetDialogFragment;
import soldelia.forum.app.donate.PostCandyBtnView;
import soldelia.forum.app.post.PostFooterView;
import soldelia.forum.app.post.PostWebViewThreadFooterAdapter;
import soldelia.forum.dto.TAdConfigWrapper;
import soldelia.forum.dto.TExtendReadingWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.TPhoneServiceBase;
import soldelia.forum.util.MyCollectionHelper;
import soldelia.forum.util.bookmark.BookmarksItemNotiStatus;

/**
 * Each instance serves exactly one of these interfaces, chosen by whoever builds it. target and
 * argument are cast per method, so their types must fit that interface and, where the method
 * switches, its kind.
 */
public final class MultiplexedCallback implements Response.Listener, MyCollectionHelper.Callbacks, NWDialog.OnButtonClicked {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Only onResponse reads kind; the other callbacks ignore it. (The library-lambda callbacks are
     * in MultiplexedCallbackInternal, out of the build.)
     */
    public MultiplexedCallback(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // soldelia.forum.util.MyCollectionHelper.Callbacks
    public final void onFinished(boolean success, int position, boolean flag, String message) {
        BookmarksItemAdapter.removePostAfterDelete((BookmarksItemAdapter.ViewHolder) this.target, (BookmarksItemAdapter) this.argument, success, position, flag, message);
    }

    @Override // soldelia.forum.app.NWDialog.OnButtonClicked
    public final void onButtonClicked() {
        // The target must be a Function0 and argument a Context.
        TPhoneServiceBase.viewMagicItemsAndFinish((Function0) this.target, (Context) this.argument);
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        // Kind 22 needs a TAdConfigWrapper response and kinds 24 to 27 a TStatusWrapper. Any other
        // kind, including 23, falls to the default and needs a TExtendReadingWrapper with a
        // ViewHolder argument.
        // Only kind 22 is here; 24 to 27 and the former default are in MultiplexedCallbackInternal,
        // out of the build, so any other kind does nothing.
        switch (this.kind) {
            case 22:
                NWAdManager.onAdConfigSynced((NWAdManager.Callbacks) this.target, (Context) this.argument, (TAdConfigWrapper) response);
                return;
        }
    }
}
