/*
 * Gives typed access to a TextView and a nested LinearLayout inside a LinearLayout root. Both
 * inflate overloads end in bind. bind finds the two views by id and builds the binding only when
 * both exist. Otherwise it throws, naming the first absent id, so instances always hold non-null
 * views.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentBookmarksFidItemEmptyBinding implements ViewBinding {
    /**
     * bind casts the given view to LinearLayout, so the layout's top element must be one, or
     * ClassCastException follows.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bookmarksFidItemEmptyMore;

    /**
     * Typed as LinearLayout, and this binding holds no reference to anything placed inside it.
     */
    @NonNull
    public final LinearLayout bookmarksFidItemEmptySuggestFids;

    private FragmentBookmarksFidItemEmptyBinding(@NonNull LinearLayout rootView,
            @NonNull TextView bookmarksFidItemEmptyMore,
            @NonNull LinearLayout bookmarksFidItemEmptySuggestFids) {
        this.rootView = rootView;
        this.bookmarksFidItemEmptyMore = bookmarksFidItemEmptyMore;
        this.bookmarksFidItemEmptySuggestFids = bookmarksFidItemEmptySuggestFids;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookmarksFidItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookmarksFidItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind gets the layout's own root, and addView does any
        // attaching. That requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_bookmarks_fid_item_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBookmarksFidItemEmptyBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below, with id holding the missing view's id.
        int id;
        missingId: {
            // The id uses snake case while the field uses camel case. Renaming the id in the
            // layout means changing this lookup.
            id = R.id.bookmarks_fid_item_empty_more;
            TextView bookmarksFidItemEmptyMore = ViewBindings.findChildViewById(rootView, id);
            if (bookmarksFidItemEmptyMore == null) {
                break missingId;
            }

            id = R.id.bookmarks_fid_item_empty_suggest_fids;
            LinearLayout bookmarksFidItemEmptySuggestFids = ViewBindings.findChildViewById(rootView, id);
            if (bookmarksFidItemEmptySuggestFids == null) {
                break missingId;
            }

            // Reached only when both lookups succeed. If the TextView is found but
            // bookmarks_fid_item_empty_suggest_fids is not, id holds that second id when the break
            // happens.
            return new FragmentBookmarksFidItemEmptyBinding((LinearLayout) rootView,
                    bookmarksFidItemEmptyMore, bookmarksFidItemEmptySuggestFids);
        }
        // The id is turned into its resource name so the error names the view instead of showing a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
