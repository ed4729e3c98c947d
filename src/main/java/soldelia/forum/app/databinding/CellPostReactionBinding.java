/*
 * Wraps one inflated reaction cell, a LinearLayout root holding an image and a count text, and
 * gives typed access to both children. Each inflate overload builds the view tree from the
 * cell_post_reaction layout and hands it to bind. bind looks up each child by id and throws when
 * one is absent, so a binding only exists once every field is filled.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellPostReactionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView imgEngage;
    @NonNull
    public final TextView tvTotal;

    /**
     * Only bind calls this, and only after both lookups have returned a non-null view.
     */
    private CellPostReactionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgEngage,
            @NonNull TextView tvTotal) {
        this.rootView = rootView;
        this.imgEngage = imgEngage;
        this.tvTotal = tvTotal;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellPostReactionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent means the inflater creates no LayoutParams for the root from
        // its layout attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellPostReactionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached and added by hand afterwards, so parent must be
        // non-null whenever attachToParent is true, since addView is called on it.
        View root = inflater.inflate(R.layout.cell_post_reaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellPostReactionBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.imgEngage;
            ImageView imgEngage = ViewBindings.findChildViewById(rootView, id);
            if (imgEngage == null) {
                break missingId;
            }

            id = R.id.tvTotal;
            TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTotal == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view passed in is not a LinearLayout.
            return new CellPostReactionBinding((LinearLayout) rootView, imgEngage, tvTotal);
        }
        // For example, when imgEngage is found but tvTotal is not, id still holds R.id.tvTotal, so
        // the message names that entry in package:id/tvTotal form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
