/*
 * Binds the privacy settings layout to typed references: a toolbar and two list-item rows under a
 * LinearLayout root. Both inflate overloads end in bind, and callers can also pass an already
 * inflated view to bind directly. bind resolves every required child before it builds an instance,
 * so no instance it returns holds a null field.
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

public final class FragmentSettingsPrivacyBinding implements ViewBinding {
    /**
     * Holds the view that bind received, cast to LinearLayout; getRoot returns it as is.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppToolbar appToolbar;

    @NonNull
    public final ListItemView loPrivacyCustom;

    @NonNull
    public final ListItemView loPrivacyDetail;

    private FragmentSettingsPrivacyBinding(@NonNull LinearLayout rootView,
            @NonNull AppToolbar appToolbar, @NonNull ListItemView loPrivacyCustom,
            @NonNull ListItemView loPrivacyDetail) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.loPrivacyCustom = loPrivacyCustom;
        this.loPrivacyDetail = loPrivacyDetail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false means the root gets no layout params from a parent and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsPrivacyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here lets a parent supply layout params, and inflate then returns the
        // layout's own root rather than the parent, which is the view bind expects.
        View root = inflater.inflate(R.layout.fragment_settings_privacy, parent, false);
        // A true flag needs a non-null parent, or this call throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsPrivacyBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.app_toolbar;
            AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appToolbar == null) {
                break missingId;
            }

            id = R.id.loPrivacyCustom;
            ListItemView loPrivacyCustom = ViewBindings.findChildViewById(rootView, id);
            if (loPrivacyCustom == null) {
                break missingId;
            }

            id = R.id.loPrivacyDetail;
            ListItemView loPrivacyDetail = ViewBindings.findChildViewById(rootView, id);
            if (loPrivacyDetail == null) {
                break missingId;
            }

            return new FragmentSettingsPrivacyBinding((LinearLayout) rootView, appToolbar,
                    loPrivacyCustom, loPrivacyDetail);
        }
        // Only a break reaches this line, so id names the first child missing in lookup order:
        // app_toolbar, then loPrivacyCustom, then loPrivacyDetail.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
