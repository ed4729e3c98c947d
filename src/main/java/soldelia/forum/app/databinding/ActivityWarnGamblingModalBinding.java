/*
 * Wraps the activity_warn_gambling_modal layout, exposing its RelativeLayout root, an AppToolbar
 * and two LinearLayouts named warnBtnBack and warnBtnConfirm. Callers get an instance from inflate
 * or bind. bind searches for the three children in a fixed order and stops at the first one
 * missing, throwing a NullPointerException that names it. Because lookups happen once, the fields
 * hold the same views for the binding's lifetime.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class ActivityWarnGamblingModalBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found under R.id.app_toolbar; the field name drops the underscore.
     */
    @NonNull
    public final AppToolbar appToolbar;

    @NonNull
    public final LinearLayout warnBtnBack;

    @NonNull
    public final LinearLayout warnBtnConfirm;

    private ActivityWarnGamblingModalBinding(@NonNull RelativeLayout rootView,
                                             @NonNull AppToolbar appToolbar,
                                             @NonNull LinearLayout warnBtnBack,
                                             @NonNull LinearLayout warnBtnConfirm) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.warnBtnBack = warnBtnBack;
        this.warnBtnConfirm = warnBtnConfirm;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWarnGamblingModalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWarnGamblingModalBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // Inflated unattached so parent only provides layout params. It is then added through
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_warn_gambling_modal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWarnGamblingModalBinding bind(@NonNull View rootView) {
        int id;
        // Each id is assigned just before its lookup, so after a break it identifies the first
        // missing view.
        missingId: {
            id = R.id.app_toolbar;
            AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appToolbar == null) {
                break missingId;
            }

            // Reached only when the toolbar was found; if warnBtnBack is missing, warnBtnConfirm
            // is never searched.
            id = R.id.warnBtnBack;
            LinearLayout warnBtnBack = ViewBindings.findChildViewById(rootView, id);
            if (warnBtnBack == null) {
                break missingId;
            }

            id = R.id.warnBtnConfirm;
            LinearLayout warnBtnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (warnBtnConfirm == null) {
                break missingId;
            }

            // The root cast comes last, so a root of the wrong type throws ClassCastException only
            // after all three children resolve.
            return new ActivityWarnGamblingModalBinding((RelativeLayout) rootView, appToolbar,
                    warnBtnBack, warnBtnConfirm);
        }
        // getResourceName turns the failing id into its package:id/name form for the message, for
        // example ending in id/warnBtnConfirm.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
