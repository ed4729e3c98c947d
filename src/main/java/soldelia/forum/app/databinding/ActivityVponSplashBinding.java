/*
 * Wraps the activity_vpon_splash layout, holding its RelativeLayout root, a RelativeLayout
 * splashContainer and a plain View vClose. bind looks up the two children in that order and throws
 * on the first one that is absent. Both inflate overloads end in bind, so every instance has both
 * children resolved.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ActivityVponSplashBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout splashContainer;

    /**
     * Typed only as View, so a view of any class with id v_close satisfies the lookup.
     */
    @NonNull
    public final View vClose;

    private ActivityVponSplashBinding(@NonNull RelativeLayout rootView,
                                      @NonNull RelativeLayout splashContainer,
                                      @NonNull View vClose) {
        this.rootView = rootView;
        this.splashContainer = splashContainer;
        this.vClose = vClose;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVponSplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVponSplashBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // parent only lends layout params here; it must be non-null if attachToParent is true,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.activity_vpon_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVponSplashBinding bind(@NonNull View rootView) {
        int id;
        // Any miss breaks to the throw after this block, and id then holds the id that failed.
        missingId: {
            id = R.id.splashContainer;
            RelativeLayout splashContainer = ViewBindings.findChildViewById(rootView, id);
            if (splashContainer == null) {
                break missingId;
            }

            // The resource is named v_close while the field is vClose; the failure message uses
            // the resource name.
            id = R.id.v_close;
            View vClose = ViewBindings.findChildViewById(rootView, id);
            if (vClose == null) {
                break missingId;
            }

            // The root is cast after both lookups, so a non-RelativeLayout root throws
            // ClassCastException only once both children are found.
            return new ActivityVponSplashBinding((RelativeLayout) rootView, splashContainer, vClose);
        }
        // For example, a missing splashContainer gives a message ending in id/splashContainer, and
        // v_close is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
