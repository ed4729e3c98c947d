/*
 * Inflates the fragment_forums_menu_gid layout and keeps its icon, its name text and its
 * LinearLayout root. inflate hands the new view to bind. bind finds the icon and then the name,
 * reuses the root as gidWrap and builds the binding, or throws a NullPointerException naming the
 * first missing id.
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

public final class FragmentForumsMenuGidBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IconView gidIcon;

    @NonNull
    public final TextView gidName;

    @NonNull
    public final LinearLayout gidWrap;

    private FragmentForumsMenuGidBinding(@NonNull LinearLayout rootView, @NonNull IconView gidIcon,
        @NonNull TextView gidName, @NonNull LinearLayout gidWrap) {
        this.rootView = rootView;
        this.gidIcon = gidIcon;
        this.gidName = gidName;
        this.gidWrap = gidWrap;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForumsMenuGidBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach the view; attaching is done afterwards by addView,
     * which needs a non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static FragmentForumsMenuGidBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_forums_menu_gid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentForumsMenuGidBinding bind(@NonNull View rootView) {
        // A missing child leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.gid_icon;
            // findChildViewById skips rootView and casts to IconView, so an id that matches a
            // different view class throws ClassCastException instead of giving null.
            IconView gidIcon = ViewBindings.findChildViewById(rootView, id);
            if (gidIcon == null) {
                break missingId;
            }

            id = R.id.gid_name;
            TextView gidName = ViewBindings.findChildViewById(rootView, id);
            if (gidName == null) {
                break missingId;
            }

            // gidWrap and rootView are the same LinearLayout, because the wrapper is the root and
            // the lookup never returns the root. A root of another class throws
            // ClassCastException.
            LinearLayout gidWrap = (LinearLayout) rootView;

            return new FragmentForumsMenuGidBinding((LinearLayout) rootView, gidIcon, gidName,
                gidWrap);
        }
        // Example: if gid_icon exists but gid_name does not, id holds R.id.gid_name and the
        // message ends in id/gid_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
