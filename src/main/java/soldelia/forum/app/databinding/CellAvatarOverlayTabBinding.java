/*
 * Binds a tab cell layout whose RelativeLayout root holds a tab image and a top divider. Both
 * inflate overloads lead to bind. bind requires both children by id and throws on the first one
 * that is missing, and callers then use the public fields directly.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellAvatarOverlayTabBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgTab;

    /**
     * The divider is typed as a plain View, so the layout may use any view class for it without
     * breaking the binding.
     */
    @NonNull
    public final View topDivider;

    private CellAvatarOverlayTabBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgTab,
            @NonNull View topDivider) {
        this.rootView = rootView;
        this.imgTab = imgTab;
        this.topDivider = topDivider;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellAvatarOverlayTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellAvatarOverlayTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cell_avatar_overlay_tab, parent, false);
        if (attachToParent) {
            // This runs only when attachToParent is true, and then parent must be non-null or
            // addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellAvatarOverlayTabBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so the error can name the missing view.
        int id;
        missingId: {
            id = R.id.imgTab;
            ImageView imgTab = ViewBindings.findChildViewById(rootView, id);
            if (imgTab == null) {
                break missingId;
            }

            id = R.id.topDivider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            // The cast happens only after both children are found, and a root that is not a
            // RelativeLayout throws ClassCastException here.
            return new CellAvatarOverlayTabBinding((RelativeLayout) rootView, imgTab, topDivider);
        }
        // Example: a layout with imgTab but no topDivider leaves id at R.id.topDivider, so the
        // message names the divider.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
