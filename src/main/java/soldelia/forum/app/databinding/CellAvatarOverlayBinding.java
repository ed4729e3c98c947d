/*
 * Binds a layout whose ConstraintLayout root holds an overlay icon and a title text. inflate
 * creates the views and passes the root to bind. bind looks up imgOverlayIcon and then
 * tvOverlayTitle, and throws with the first id it does not find. The resulting object only holds
 * these three views.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellAvatarOverlayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgOverlayIcon;

    @NonNull
    public final TextView tvOverlayTitle;

    private CellAvatarOverlayBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgOverlayIcon, @NonNull TextView tvOverlayTitle) {
        this.rootView = rootView;
        this.imgOverlayIcon = imgOverlayIcon;
        this.tvOverlayTitle = tvOverlayTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellAvatarOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellAvatarOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cell_avatar_overlay, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws
        // NullPointerException. The inflate call above never attaches by itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellAvatarOverlayBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so the error can name the missing view.
        int id;
        // A failed lookup breaks out to the throw after this block, so the constructor runs only
        // when both children exist.
        missingId: {
            id = R.id.imgOverlayIcon;
            ImageView imgOverlayIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgOverlayIcon == null) {
                break missingId;
            }

            id = R.id.tvOverlayTitle;
            TextView tvOverlayTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOverlayTitle == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed, so a missing child is reported
            // before a root of the wrong type could cause a ClassCastException.
            return new CellAvatarOverlayBinding((ConstraintLayout) rootView, imgOverlayIcon,
                    tvOverlayTitle);
        }
        // If both children are absent, only imgOverlayIcon is named, since the block breaks at the
        // first failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
