/*
 * Inflates the fragment_guest_history layout under a RelativeLayout root and keeps its toolbar,
 * app bar, empty view, paging list and swipe-refresh container. Both inflate overloads end in
 * bind. bind resolves the five children in a fixed order and builds the binding only when all of
 * them exist. Otherwise it throws a NullPointerException naming the first id it failed to find, so
 * one missing view hides any later ones.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentGuestHistoryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppToolbar appToolbar;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final PagingRecyclerView listview;

    @NonNull
    public final SwipeRefreshLayout swipeLayout;

    private FragmentGuestHistoryBinding(@NonNull RelativeLayout rootView,
        @NonNull AppToolbar appToolbar, @NonNull AppBarLayout appbar,
        @NonNull LinearLayout emptyView, @NonNull PagingRecyclerView listview,
        @NonNull SwipeRefreshLayout swipeLayout) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.appbar = appbar;
        this.emptyView = emptyView;
        this.listview = listview;
        this.swipeLayout = swipeLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGuestHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told never to attach; addView does it afterwards when attachToParent is
     * true. A null parent combined with true throws NullPointerException there.
     */
    @NonNull
    public static FragmentGuestHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_guest_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGuestHistoryBinding bind(@NonNull View rootView) {
        // A missing child leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.app_toolbar;
            // findChildViewById searches the whole subtree below rootView, so the toolbar is found
            // even if it sits inside the app bar. It is checked before the app bar, so a missing
            // toolbar is reported first.
            AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appToolbar == null) {
                break missingId;
            }

            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.empty_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.listview;
            // The result is cast to PagingRecyclerView, so a view with this id of another class
            // throws ClassCastException instead of being treated as missing.
            PagingRecyclerView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }

            id = R.id.swipe_layout;
            SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeLayout == null) {
                break missingId;
            }

            // rootView is cast to RelativeLayout only here, after every lookup succeeded; a root
            // of another class throws ClassCastException.
            return new FragmentGuestHistoryBinding((RelativeLayout) rootView, appToolbar, appbar,
                emptyView, listview, swipeLayout);
        }
        // Example: with the toolbar, app bar and empty view present but listview absent, id holds
        // R.id.listview and the message ends in id/listview. swipe_layout is never checked in that
        // case.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
