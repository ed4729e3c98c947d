/*
 * Gives typed access to a LinearLayout, a PagingRecyclerView and a SwipeRefreshLayout under a
 * RelativeLayout root. Each inflate overload hands the inflated root to bind. bind finds the three
 * views by id in order and constructs the binding only if none is missing. Otherwise it throws,
 * naming the first id that found nothing, so a built instance holds only non-null views.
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

import soldelia.forum.app.R;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentBookmarkedThreadBinding implements ViewBinding {
    /**
     * bind casts its argument to RelativeLayout, so the layout must have one at the top, or
     * binding fails with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout emptyView;

    /**
     * The lookup result is cast to PagingRecyclerView on assignment, so the view under this id
     * must be that class or a subclass.
     */
    @NonNull
    public final PagingRecyclerView rvList;

    @NonNull
    public final SwipeRefreshLayout swipeLayout;

    private FragmentBookmarkedThreadBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout emptyView, @NonNull PagingRecyclerView rvList,
            @NonNull SwipeRefreshLayout swipeLayout) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.rvList = rvList;
        this.swipeLayout = swipeLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookmarkedThreadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookmarkedThreadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the value bound is the layout root, not the parent. When
        // attachToParent is true, addView attaches it, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_bookmarked_thread, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBookmarkedThreadBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below, with id holding the missing view's id.
        int id;
        missingId: {
            // The id empty_view maps to the field emptyView. Changing the id in the layout
            // requires changing this lookup as well.
            id = R.id.empty_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.rvList;
            PagingRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.swipe_layout;
            SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeLayout == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view. If rvList alone is absent, id is
            // R.id.rvList at the break, and swipe_layout is never looked up.
            return new FragmentBookmarkedThreadBinding((RelativeLayout) rootView, emptyView, rvList,
                    swipeLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
