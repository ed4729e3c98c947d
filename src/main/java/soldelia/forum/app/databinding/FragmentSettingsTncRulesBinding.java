/*
 * Binds the terms, privacy and rules settings layout to typed references: a toolbar and three
 * list-item rows under a LinearLayout root. inflate builds the view tree and hands its root to
 * bind, and bind can also wrap a tree inflated elsewhere. bind finds each child in a fixed order
 * and fails on the first missing one, so every instance it returns has all four children set.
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

public final class FragmentSettingsTncRulesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppToolbar appToolbar;

    @NonNull
    public final ListItemView loPrivacy;

    @NonNull
    public final ListItemView loRecommendRules;

    @NonNull
    public final ListItemView loTNC;

    /**
     * Only bind calls this, so a caller cannot build a binding with missing children.
     */
    private FragmentSettingsTncRulesBinding(@NonNull LinearLayout rootView,
            @NonNull AppToolbar appToolbar, @NonNull ListItemView loPrivacy,
            @NonNull ListItemView loRecommendRules, @NonNull ListItemView loTNC) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.loPrivacy = loPrivacy;
        this.loRecommendRules = loRecommendRules;
        this.loTNC = loTNC;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsTncRulesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsTncRulesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater, so the return value is this layout's
        // root and not the parent, whatever the flag.
        View root = inflater.inflate(R.layout.fragment_settings_tnc_rules, parent, false);
        if (attachToParent) {
            // Adding the view by hand keeps the result the same as attaching during inflation, but
            // it needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsTncRulesBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        // The lookups run in the order app_toolbar, loPrivacy, loRecommendRules, loTNC, and that
        // order decides which id the exception reports when several are missing.
        missingId: {
            id = R.id.app_toolbar;
            AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appToolbar == null) {
                break missingId;
            }

            id = R.id.loPrivacy;
            ListItemView loPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (loPrivacy == null) {
                break missingId;
            }

            id = R.id.loRecommendRules;
            ListItemView loRecommendRules = ViewBindings.findChildViewById(rootView, id);
            if (loRecommendRules == null) {
                break missingId;
            }

            id = R.id.loTNC;
            ListItemView loTNC = ViewBindings.findChildViewById(rootView, id);
            if (loTNC == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind is handed a root that is not a
            // LinearLayout, even when all four children were found.
            return new FragmentSettingsTncRulesBinding((LinearLayout) rootView, appToolbar, loPrivacy,
                    loRecommendRules, loTNC);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
