/*
 * Gives typed access to an AppToolbar, a FlexboxLayout and a ViewPager2 under a LinearLayout root.
 * Both inflate overloads end in bind. bind looks the three views up by id in that order and builds
 * the binding only if all are present. The first absent id stops it with an exception that names
 * the id, so a built instance never holds a null view.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentBookmarksBinding implements ViewBinding {
    /**
     * bind casts the given view to LinearLayout, so the layout's top element must be one, or
     * ClassCastException follows.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppToolbar appToolbar;

    @NonNull
    public final FlexboxLayout bookmarksTabs;

    @NonNull
    public final ViewPager2 bookmarksViewpager;

    private FragmentBookmarksBinding(@NonNull LinearLayout rootView,
            @NonNull AppToolbar appToolbar, @NonNull FlexboxLayout bookmarksTabs,
            @NonNull ViewPager2 bookmarksViewpager) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.bookmarksTabs = bookmarksTabs;
        this.bookmarksViewpager = bookmarksViewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater create layout params for the root without attaching it.
        // The addView below attaches instead, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_bookmarks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBookmarksBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below, with id holding the missing view's id.
        int id;
        missingId: {
            id = R.id.app_toolbar;
            AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appToolbar == null) {
                break missingId;
            }

            // The lookup result is cast to FlexboxLayout from the flexbox library on assignment. A
            // view of another class under this id makes bind throw ClassCastException.
            id = R.id.bookmarks_tabs;
            FlexboxLayout bookmarksTabs = ViewBindings.findChildViewById(rootView, id);
            if (bookmarksTabs == null) {
                break missingId;
            }

            id = R.id.bookmarks_viewpager;
            ViewPager2 bookmarksViewpager = ViewBindings.findChildViewById(rootView, id);
            if (bookmarksViewpager == null) {
                break missingId;
            }

            // Reached only if all lookups succeeded. If appToolbar and bookmarksTabs are found but
            // bookmarks_viewpager is not, id is R.id.bookmarks_viewpager at the break and the
            // exception names it.
            return new FragmentBookmarksBinding((LinearLayout) rootView, appToolbar, bookmarksTabs,
                    bookmarksViewpager);
        }
        // The numeric id is turned into its resource name so the error text identifies the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
