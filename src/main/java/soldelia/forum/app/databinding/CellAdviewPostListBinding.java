/*
 * Wraps an inflated ad cell whose root is a RelativeLayout and exposes its call-to-action button,
 * logo image, logo wrapper, sponsor text and a nested ad-label binding as typed fields. Both
 * inflate overloads end in bind. bind looks up each required child by id in a fixed order and
 * stops at the first one it cannot find, throwing an exception that names that id. After that the
 * object only holds the views, and callers read its public final fields.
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

public final class CellAdviewPostListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnFbCallToAction;

    /**
     * This is the same object as rootView, because bind passes the cast root for both arguments,
     * so it is only a second typed name for the cell root.
     */
    @NonNull
    public final RelativeLayout cellAdviewAd;

    @NonNull
    public final ImageView imgAdLogo;

    @NonNull
    public final TvAdLabelNativeAdBinding tvAdLabel;

    @NonNull
    public final TextView tvSponsorLabel;

    @NonNull
    public final LinearLayout wrapperAdLogo;

    private CellAdviewPostListBinding(@NonNull RelativeLayout rootView,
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
    public static CellAdviewPostListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellAdviewPostListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so the root's layout params are resolved against it, but attachToRoot
        // is always false. Attaching is done below by hand, so bind still receives the layout root
        // rather than the parent.
        View root = inflater.inflate(R.layout.cell_adview_post_list, parent, false);
        // parent must be non-null when attachToParent is true, otherwise addView is called on null
        // and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellAdviewPostListBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so the error can name the missing view.
        int id;
        // Any failed lookup breaks out of this labeled block to the throw below. Only reaching the
        // return at the end of the block yields a binding.
        missingId: {
            id = R.id.btnFbCallToAction;
            Button btnFbCallToAction = ViewBindings.findChildViewById(rootView, id);
            if (btnFbCallToAction == null) {
                break missingId;
            }

            // No lookup is done here because the root itself is the cell. If the root is of
            // another type, this cast throws ClassCastException.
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

            return new CellAdviewPostListBinding((RelativeLayout) rootView, btnFbCallToAction,
                    cellAdviewAd, imgAdLogo, binding_tvAdLabel, tvSponsorLabel, wrapperAdLogo);
        }
        // Example: if the layout lacks imgAdLogo, id still holds R.id.imgAdLogo, so the message
        // ends with that id's full resource name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
