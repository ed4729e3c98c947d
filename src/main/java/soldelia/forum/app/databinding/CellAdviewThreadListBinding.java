/*
 * Binds the ad cell used in thread lists. It exposes the RelativeLayout root plus the
 * call-to-action button, logo image, logo wrapper, sponsor text and nested ad-label binding. Both
 * inflate overloads delegate to bind. bind verifies each child by id in declaration order, then
 * builds the object in one step, or throws with the resource name of the first child it could not
 * find.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellAdviewThreadListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnFbCallToAction;

    /**
     * This field refers to the root view, not to a child: bind passes the same cast object for
     * both rootView and this field.
     */
    @NonNull
    public final RelativeLayout cellAdviewAd;

    @NonNull
    public final ImageView imgAdLogo;

    /**
     * The label is exposed as a nested binding, so its inner views are reached through this field
     * instead of a raw View.
     */
    @NonNull
    public final TvAdLabelNativeAdBinding tvAdLabel;

    @NonNull
    public final TextView tvSponsorLabel;

    @NonNull
    public final LinearLayout wrapperAdLogo;

    private CellAdviewThreadListBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnFbCallToAction, @NonNull RelativeLayout cellAdviewAd,
            @NonNull ImageView imgAdLogo, @NonNull TvAdLabelNativeAdBinding tvAdLabel,
            @NonNull TextView tvSponsorLabel, @NonNull LinearLayout wrapperAdLogo) {
        this.rootView = rootView;
        this.btnFbCallToAction = btnFbCallToAction;
        this.cellAdviewAd = cellAdviewAd;
        this.imgAdLogo = imgAdLogo;
        this.tvAdLabel = tvAdLabel;
        this.tvSponsorLabel = tvSponsorLabel;
        this.wrapperAdLogo = wrapperAdLogo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellAdviewThreadListBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload is the same as inflating with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellAdviewThreadListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cell_adview_thread_list, parent, false);
        // attachToParent with a null parent throws NullPointerException at addView, because
        // inflation above never attaches by itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellAdviewThreadListBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so the error can name the missing view.
        int id;
        // Lookups run in the order button, logo, label, sponsor text, wrapper, and the first
        // missing one ends the block.
        missingId: {
            id = R.id.btnFbCallToAction;
            Button btnFbCallToAction = ViewBindings.findChildViewById(rootView, id);
            if (btnFbCallToAction == null) {
                break missingId;
            }

            RelativeLayout cellAdviewAd = (RelativeLayout) rootView;

            id = R.id.imgAdLogo;
            ImageView imgAdLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgAdLogo == null) {
                break missingId;
            }

            id = R.id.tvAdLabel;
            View tvAdLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAdLabel == null) {
                break missingId;
            }
            TvAdLabelNativeAdBinding binding_tvAdLabel = TvAdLabelNativeAdBinding.bind(tvAdLabel);

            id = R.id.tvSponsorLabel;
            TextView tvSponsorLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSponsorLabel == null) {
                break missingId;
            }

            id = R.id.wrapperAdLogo;
            LinearLayout wrapperAdLogo = ViewBindings.findChildViewById(rootView, id);
            if (wrapperAdLogo == null) {
                break missingId;
            }

            // The root is cast a second time here, and this cast succeeds whenever the earlier
            // cast to the same type succeeded.
            return new CellAdviewThreadListBinding((RelativeLayout) rootView, btnFbCallToAction,
                    cellAdviewAd, imgAdLogo, binding_tvAdLabel, tvSponsorLabel, wrapperAdLogo);
        }
        // Example: a layout with every child except wrapperAdLogo throws with a message ending in
        // that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
