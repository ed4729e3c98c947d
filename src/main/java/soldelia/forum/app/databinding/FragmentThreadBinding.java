/*
 * Binds the thread screen layout to typed references under a CoordinatorLayout root: toolbar, app
 * bar, a paging list inside a swipe-refresh layout, an empty-state text, a dim overlay, a
 * pull-down container, a progress stub and a nested go-to-top binding. inflate creates the view
 * tree and passes its root to bind, which finds each child by id in a fixed order. The nested
 * binding is built by its own bind from the child view found here. If any lookup fails, bind stops
 * and throws with the name of the first missing id, so each returned instance has all nine
 * references non-null.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentThreadBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppToolbar appToolbar;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final View dimLayer;

    @NonNull
    public final TextView emptyView;

    /**
     * Holds the ViewStub itself; once the stub is inflated Android removes it from the hierarchy,
     * so this field no longer points at the shown progress view.
     */
    @NonNull
    public final ViewStub progressView;

    @NonNull
    public final PagingRecyclerView rvThread;

    @NonNull
    public final SwipeRefreshLayout swipeLayout;

    /**
     * A binding for an included layout, not a plain view; its own bind checks the children inside
     * that layout.
     */
    @NonNull
    public final ViewHomeGoToTopBinding wrapperOverlayBubble;

    @NonNull
    public final RelativeLayout wrapperPullDown;

    /**
     * Private, so each instance comes from bind with every child and the nested binding already
     * resolved.
     */
    private FragmentThreadBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppToolbar appToolbar, @NonNull AppBarLayout appbar,
            @NonNull View dimLayer, @NonNull TextView emptyView, @NonNull ViewStub progressView,
            @NonNull PagingRecyclerView rvThread, @NonNull SwipeRefreshLayout swipeLayout,
            @NonNull ViewHomeGoToTopBinding wrapperOverlayBubble,
            @NonNull RelativeLayout wrapperPullDown) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.appbar = appbar;
        this.dimLayer = dimLayer;
        this.emptyView = emptyView;
        this.progressView = progressView;
        this.rvThread = rvThread;
        this.swipeLayout = swipeLayout;
        this.wrapperOverlayBubble = wrapperOverlayBubble;
        this.wrapperPullDown = wrapperPullDown;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentThreadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentThreadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, the parent only supplies layout params, and the returned view is the
        // CoordinatorLayout root that bind needs.
        View root = inflater.inflate(R.layout.fragment_thread, parent, false);
        // A true flag needs a non-null parent, or the addView call throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentThreadBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.app_toolbar;
            AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appToolbar == null) {
                break missingId;
            }

            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.dim_layer;
            View dimLayer = ViewBindings.findChildViewById(rootView, id);
            if (dimLayer == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            // The stub must still be in the tree at bind time, since an inflated stub is no longer
            // found by this id.
            id = R.id.progressView;
            ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.rvThread;
            PagingRecyclerView rvThread = ViewBindings.findChildViewById(rootView, id);
            if (rvThread == null) {
                break missingId;
            }

            id = R.id.swipeLayout;
            SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeLayout == null) {
                break missingId;
            }

            // The included layout's root must carry this id, or the lookup returns null and bind
            // reports wrapperOverlayBubble as missing.
            id = R.id.wrapperOverlayBubble;
            View wrapperOverlayBubble = ViewBindings.findChildViewById(rootView, id);
            if (wrapperOverlayBubble == null) {
                break missingId;
            }
            // ViewHomeGoToTopBinding.bind can throw on its own missing children before
            // wrapperPullDown is checked, so the error may name an id from the included layout.
            ViewHomeGoToTopBinding binding_wrapperOverlayBubble = ViewHomeGoToTopBinding.bind(wrapperOverlayBubble);

            id = R.id.wrapperPullDown;
            RelativeLayout wrapperPullDown = ViewBindings.findChildViewById(rootView, id);
            if (wrapperPullDown == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a CoordinatorLayout, after all
            // child lookups have already succeeded.
            return new FragmentThreadBinding((CoordinatorLayout) rootView, appToolbar, appbar,
                    dimLayer, emptyView, progressView, rvThread, swipeLayout,
                    binding_wrapperOverlayBubble, wrapperPullDown);
        }
        // id holds the last value assigned before the break, which is the first missing child in
        // lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
