/*
 * Inflates the fragment_home_focus layout under a CoordinatorLayout root and keeps its retry
 * button and area, the paging list, the progress stub, an included live section and the
 * swipe-refresh container. inflate always ends in bind. bind resolves the children in a fixed
 * order and binds the included section through CellHomeSectionLiveBinding before the last lookup.
 * Any missing view, whether here or inside the included section, ends binding with a
 * NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.VerticalSwipeRefreshLayout;

public final class FragmentHomeFocusBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView btnRetry;

    @NonNull
    public final RelativeLayout loRetry;

    @NonNull
    public final PagingRecyclerView lvHomeFocus;

    @NonNull
    public final ViewStub progressView;

    /**
     * This field is a nested binding object rather than a view. Its own root and children come
     * from CellHomeSectionLiveBinding.bind on the included view.
     */
    @NonNull
    public final CellHomeSectionLiveBinding stickyLiveSection;

    @NonNull
    public final VerticalSwipeRefreshLayout swipeLayout;

    private FragmentHomeFocusBinding(@NonNull CoordinatorLayout rootView,
        @NonNull TextView btnRetry, @NonNull RelativeLayout loRetry,
        @NonNull PagingRecyclerView lvHomeFocus, @NonNull ViewStub progressView,
        @NonNull CellHomeSectionLiveBinding stickyLiveSection,
        @NonNull VerticalSwipeRefreshLayout swipeLayout) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.loRetry = loRetry;
        this.lvHomeFocus = lvHomeFocus;
        this.progressView = progressView;
        this.stickyLiveSection = stickyLiveSection;
        this.swipeLayout = swipeLayout;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeFocusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches; when attachToParent is true the root is added by addView, which
     * throws NullPointerException for a null parent.
     */
    @NonNull
    public static FragmentHomeFocusBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home_focus, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeFocusBinding bind(@NonNull View rootView) {
        // A missing child leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.btnRetry;
            TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            id = R.id.loRetry;
            RelativeLayout loRetry = ViewBindings.findChildViewById(rootView, id);
            if (loRetry == null) {
                break missingId;
            }

            id = R.id.lvHomeFocus;
            PagingRecyclerView lvHomeFocus = ViewBindings.findChildViewById(rootView, id);
            if (lvHomeFocus == null) {
                break missingId;
            }

            id = R.id.progressView;
            // This is the ViewStub as found at bind time. After it is inflated it is no longer in
            // the hierarchy, so binding the same root again would fail here.
            ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.stickyLiveSection;
            // The included view is looked up as a plain View because its contents are bound
            // separately in the next step.
            View stickyLiveSection = ViewBindings.findChildViewById(rootView, id);
            if (stickyLiveSection == null) {
                break missingId;
            }
            // The nested bind runs before swipe_layout is checked. A child missing inside the
            // included section therefore throws that binding's own NullPointerException first,
            // naming the inner id, even if swipe_layout is also absent.
            CellHomeSectionLiveBinding binding_stickyLiveSection = CellHomeSectionLiveBinding.bind(stickyLiveSection);

            id = R.id.swipe_layout;
            VerticalSwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeLayout == null) {
                break missingId;
            }

            // The root is cast to CoordinatorLayout only after every lookup and the nested bind
            // succeeded; another root class throws ClassCastException.
            return new FragmentHomeFocusBinding((CoordinatorLayout) rootView, btnRetry, loRetry,
                lvHomeFocus, progressView, binding_stickyLiveSection, swipeLayout);
        }
        // Example: with every view present except swipe_layout, id holds R.id.swipe_layout and the
        // message ends in id/swipe_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
