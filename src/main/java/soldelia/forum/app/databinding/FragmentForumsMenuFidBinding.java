/*
 * Inflates the fragment_forums_menu_fid layout and keeps typed references to its children. Both
 * inflate overloads end in bind. bind looks up the bookmark, name and icon children in that order,
 * takes the root as a LinearLayout and passes everything to the private constructor. The first
 * child not found stops the lookups and is reported in a NullPointerException that names its id.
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

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.app.menu.forums.FidBookmarkBtnView;

public final class FragmentForumsMenuFidBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FidBookmarkBtnView fidBookmark;

    @NonNull
    public final TextView fidName;

    @NonNull
    public final LinearLayout fidWrap;

    @NonNull
    public final IconView gidIcon;

    private FragmentForumsMenuFidBinding(@NonNull LinearLayout rootView,
        @NonNull FidBookmarkBtnView fidBookmark, @NonNull TextView fidName,
        @NonNull LinearLayout fidWrap, @NonNull IconView gidIcon) {
        this.rootView = rootView;
        this.fidBookmark = fidBookmark;
        this.fidName = fidName;
        this.fidWrap = fidWrap;
        this.gidIcon = gidIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForumsMenuFidBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToParent false, so a non-null parent only supplies
     * layout parameters. Attaching is then done with addView, which throws a NullPointerException
     * if attachToParent is true but parent is null.
     */
    @NonNull
    public static FragmentForumsMenuFidBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_forums_menu_fid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentForumsMenuFidBinding bind(@NonNull View rootView) {
        // A missing child leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.fid_bookmark;
            // findChildViewById searches below rootView, not rootView itself. Its result is cast
            // to the assigned type, so a view with this id but another class throws
            // ClassCastException instead of reaching the null check.
            FidBookmarkBtnView fidBookmark = ViewBindings.findChildViewById(rootView, id);
            if (fidBookmark == null) {
                break missingId;
            }

            id = R.id.fid_name;
            TextView fidName = ViewBindings.findChildViewById(rootView, id);
            if (fidName == null) {
                break missingId;
            }

            // fidWrap is the root itself rather than a looked-up child, so fidWrap and getRoot()
            // return the same object. A root that is not a LinearLayout fails here with
            // ClassCastException.
            LinearLayout fidWrap = (LinearLayout) rootView;

            id = R.id.gid_icon;
            IconView gidIcon = ViewBindings.findChildViewById(rootView, id);
            if (gidIcon == null) {
                break missingId;
            }

            return new FragmentForumsMenuFidBinding((LinearLayout) rootView, fidBookmark, fidName,
                fidWrap, gidIcon);
        }
        // Example: if fid_bookmark is found but fid_name is absent, id stays at R.id.fid_name and
        // getResourceName gives a "package:id/fid_name" string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
