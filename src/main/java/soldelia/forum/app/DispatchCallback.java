package soldelia.forum.app;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import java.io.File;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.databinding.FragmentNotificationCenterListBinding;
import soldelia.forum.dto.THiddenPostByTACheckWrapper;
import soldelia.forum.dto.TMagicItem;
import soldelia.forum.dto.TMagicItemUseWrapper;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.keyboard.QuickReplyView;
import soldelia.forum.ui.simple_webview.CustomLinkMovementMethod;
import soldelia.forum.util.CoroutineCallback;

/**
 * One object serving five callback interfaces. Only onResponse reads the mode. The other four
 * always cast owner and payload to fixed types, so an instance works only for the interface whose
 * types match the objects it was built with.
 *
 * onComplete, onLinkTouched and modes 1, 2, 3 and the default of onResponse are in
 * DispatchCallbackInternal, out of the build; any other mode does nothing.
 */
public final class DispatchCallback implements Response.Listener, SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener {
    public final int mode;
    public final Object owner;
    public final Object payload;

    public DispatchCallback(Object owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return NotificationCenterListFragment.onMoreMenuItemClick((NotificationCenterListFragment) this.owner, (AppToolbar) this.payload, menuItem);
    }

    @Override
    public final void onRefresh() {
        // Reversed from onMenuItemClick: the binding is the owner and the fragment the payload.
        NotificationCenterListFragment.onPullToRefresh((FragmentNotificationCenterListBinding) this.owner, (NotificationCenterListFragment) this.payload);
    }

    @Override
    public final void onResponse(Object response) {
        int mode = this.mode;
        Object payload = this.payload;
        Object owner = this.owner;
        // Modes 0, 4, 5 and 7 have no case and fall to the default, as do values above 8. The
        // response must then be a TMagicItemUseWrapper and the owner the magic items adapter.
        switch (mode) {
            case 6:
                PostListBaseFragment.handleHiddenPostByTACheck((PostListBaseFragment) owner, (TPost) payload, (THiddenPostByTACheckWrapper) response);
                return;
            case 8:
                ReportPostFragment.relaySubmitResult((ReportPostFragment) owner, (String) payload, (TStatusWrapper) response);
                return;
        }
    }
}
