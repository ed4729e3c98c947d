/*
 * Inflates the fragment_forums_menu_fid_empty layout and keeps its description and title
 * TextViews. Every path goes through bind. bind requires both children, checking the description
 * first and then the title, and throws a NullPointerException that names the first one absent.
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

public final class FragmentForumsMenuFidEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView forumsMenuFidEmptyDesc;

    @NonNull
    public final TextView forumsMenuFidEmptyTitle;

    private FragmentForumsMenuFidEmptyBinding(@NonNull LinearLayout rootView,
        @NonNull TextView forumsMenuFidEmptyDesc, @NonNull TextView forumsMenuFidEmptyTitle) {
        this.rootView = rootView;
        this.forumsMenuFidEmptyDesc = forumsMenuFidEmptyDesc;
        this.forumsMenuFidEmptyTitle = forumsMenuFidEmptyTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForumsMenuFidEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches the view itself; when attachToParent is true the root is added
     * with addView, so parent must then be non-null. A null parent with false just yields a root
     * without parent layout parameters.
     */
    @NonNull
    public static FragmentForumsMenuFidEmptyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_forums_menu_fid_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentForumsMenuFidEmptyBinding bind(@NonNull View rootView) {
        // A missing child leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.forums_menu_fid_empty_desc;
            // The lookup skips rootView itself and casts its result to TextView, so a view with
            // the same id but another class throws ClassCastException rather than returning null.
            TextView forumsMenuFidEmptyDesc = ViewBindings.findChildViewById(rootView, id);
            if (forumsMenuFidEmptyDesc == null) {
                break missingId;
            }

            id = R.id.forums_menu_fid_empty_title;
            TextView forumsMenuFidEmptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (forumsMenuFidEmptyTitle == null) {
                break missingId;
            }

            // The root is cast, not looked up, so the layout's top element must be a LinearLayout.
            // Otherwise ClassCastException is thrown here, after both children were found.
            return new FragmentForumsMenuFidEmptyBinding((LinearLayout) rootView,
                forumsMenuFidEmptyDesc, forumsMenuFidEmptyTitle);
        }
        // If only the title is missing, id still holds R.id.forums_menu_fid_empty_title from the
        // second step, so the message ends in id/forums_menu_fid_empty_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
