/*
 * Binds the ad cell shown in thread galleries and exposes its RelativeLayout root together with
 * the button, logo image, logo wrapper, sponsor label and nested ad-label binding. Inflation goes
 * through bind, which resolves the children by id one after another and throws on the first absent
 * one. The resulting object holds no state beyond these final references.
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

public final class CellAdviewThreadGalleryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnFbCallToAction;

    /**
     * Holds the root itself, cast in bind, rather than a separate child, so it is interchangeable
     * with getRoot().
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

    /**
     * The constructor is reached only from bind, after every child has been found.
     */
    private CellAdviewThreadGalleryBinding(@NonNull RelativeLayout rootView,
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
    public static CellAdviewThreadGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellAdviewThreadGalleryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself. The attachToParent flag is handled below,
        // so the view that reaches bind is always the layout root.
        View root = inflater.inflate(R.layout.cell_adview_thread_gallery, parent, false);
        if (attachToParent) {
            // This step requires a non-null parent and throws NullPointerException without one.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellAdviewThreadGalleryBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so the error can name the missing view.
        int id;
        // Each lookup that fails jumps past the return to the throw after this block, so partial
        // bindings are never built.
        missingId: {
            id = R.id.btnFbCallToAction;
            Button btnFbCallToAction = ViewBindings.findChildViewById(rootView, id);
            if (btnFbCallToAction == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException after the
            // button has already been found.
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

            return new CellAdviewThreadGalleryBinding((RelativeLayout) rootView, btnFbCallToAction,
                    cellAdviewAd, imgAdLogo, binding_tvAdLabel, tvSponsorLabel, wrapperAdLogo);
        }
        // getResourceName turns the saved id into its full name, so the exception names the exact
        // child that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
