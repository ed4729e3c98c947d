/*
 * Binds the custom privacy settings layout to typed references: a toolbar, two list-item rows and
 * a nested LinearLayout, all under a LinearLayout root. Both inflate overloads delegate to bind,
 * which looks up each child by id in a fixed order and stops at the first one it cannot find. Only
 * bind calls the private constructor, and only after every lookup has succeeded. So every instance
 * carries four non-null child fields plus the root.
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

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.common.ListItemView;

public final class FragmentSettingsPrivacyCustomBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppToolbar appToolbar;

    @NonNull
    public final ListItemView swPpidOptOut;

    @NonNull
    public final ListItemView umpRevocationBtn;

    /**
     * This container is required like the rows, so if its id is removed from the layout, bind
     * throws even though no row depends on it.
     */
    @NonNull
    public final LinearLayout umpRevocationWrap;

    /**
     * Private, so instances come only from bind, after each child has been found.
     */
    private FragmentSettingsPrivacyCustomBinding(@NonNull LinearLayout rootView,
            @NonNull AppToolbar appToolbar, @NonNull ListItemView swPpidOptOut,
            @NonNull ListItemView umpRevocationBtn, @NonNull LinearLayout umpRevocationWrap) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.swPpidOptOut = swPpidOptOut;
        this.umpRevocationBtn = umpRevocationBtn;
        this.umpRevocationWrap = umpRevocationWrap;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsPrivacyCustomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsPrivacyCustomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, the parent only supplies layout params, and the returned view is this
        // layout's root, which bind then casts to LinearLayout.
        View root = inflater.inflate(R.layout.fragment_settings_privacy_custom, parent, false);
        // A true flag with a null parent throws NullPointerException on the next line.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsPrivacyCustomBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.app_toolbar;
            AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appToolbar == null) {
                break missingId;
            }

            id = R.id.swPpidOptOut;
            ListItemView swPpidOptOut = ViewBindings.findChildViewById(rootView, id);
            if (swPpidOptOut == null) {
                break missingId;
            }

            id = R.id.umpRevocationBtn;
            ListItemView umpRevocationBtn = ViewBindings.findChildViewById(rootView, id);
            if (umpRevocationBtn == null) {
                break missingId;
            }

            // The nested LinearLayout is looked up last, so a layout missing both it and
            // umpRevocationBtn reports umpRevocationBtn.
            id = R.id.umpRevocationWrap;
            LinearLayout umpRevocationWrap = ViewBindings.findChildViewById(rootView, id);
            if (umpRevocationWrap == null) {
                break missingId;
            }

            return new FragmentSettingsPrivacyCustomBinding((LinearLayout) rootView, appToolbar,
                    swPpidOptOut, umpRevocationBtn, umpRevocationWrap);
        }
        // id still holds the value set just before the failed lookup, and getResourceName turns it
        // into a package-qualified name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
