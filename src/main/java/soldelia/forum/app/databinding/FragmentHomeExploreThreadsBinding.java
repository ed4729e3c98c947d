/*
 * Inflates the fragment_home_explore_threads layout under a CoordinatorLayout root and keeps its
 * empty text, progress stub, thread list and vertical swipe-refresh container. inflate passes the
 * root to bind. bind requires the four children in that order, casts the root and builds the
 * binding, or throws a NullPointerException naming the first id it could not find.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.VerticalSwipeRefreshLayout;

public final class FragmentHomeExploreThreadsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView emptyView;

    /**
     * This field keeps the ViewStub object found at bind time. A ViewStub removes itself from its
     * parent once inflated, so after that this field no longer refers to a view in the hierarchy.
     */
    @NonNull
    public final ViewStub progressView;

    @NonNull
    public final PagingRecyclerView rvHomeThread;

    @NonNull
    public final VerticalSwipeRefreshLayout swipeLayout;

    private FragmentHomeExploreThreadsBinding(@NonNull CoordinatorLayout rootView,
        @NonNull TextView emptyView, @NonNull ViewStub progressView,
        @NonNull PagingRecyclerView rvHomeThread,
        @NonNull VerticalSwipeRefreshLayout swipeLayout) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.progressView = progressView;
        this.rvHomeThread = rvHomeThread;
        this.swipeLayout = swipeLayout;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeExploreThreadsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent is never given to the inflater. When it is true the root is added with
     * addView afterwards, which requires a non-null parent.
     */
    @NonNull
    public static FragmentHomeExploreThreadsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home_explore_threads, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeExploreThreadsBinding bind(@NonNull View rootView) {
        // A missing child leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.progressView;
            // bind needs the stub to still be in the hierarchy: once a ViewStub has been inflated
            // it leaves its parent, and a later bind on the same root would fail here with a
            // NullPointerException.
            ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.rvHomeThread;
            PagingRecyclerView rvHomeThread = ViewBindings.findChildViewById(rootView, id);
            if (rvHomeThread == null) {
                break missingId;
            }

            id = R.id.swipe_layout;
            // The lookup casts to VerticalSwipeRefreshLayout, so a plain view with this id throws
            // ClassCastException rather than returning null.
            VerticalSwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeLayout == null) {
                break missingId;
            }

            // The root must be a CoordinatorLayout; any other class throws ClassCastException here
            // after all four lookups passed.
            return new FragmentHomeExploreThreadsBinding((CoordinatorLayout) rootView, emptyView,
                progressView, rvHomeThread, swipeLayout);
        }
        // Example: if empty_view is missing, id is still R.id.empty_view from the first step, so
        // the message ends in id/empty_view and the other three ids are not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
