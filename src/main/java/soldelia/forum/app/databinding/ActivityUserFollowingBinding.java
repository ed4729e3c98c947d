/*
 * Wraps the activity_user_following layout, whose root is itself the FrameLayout exposed as
 * container. inflate builds the tree and passes its root to bind, which does no child lookups, so
 * the only checks are a non-null root and its type.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import soldelia.forum.app.R;

public final class ActivityUserFollowingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    private ActivityUserFollowingBinding(@NonNull FrameLayout rootView,
                                         @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserFollowingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserFollowingBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // parent only lends layout params here, and the view is attached separately below; parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_user_following, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserFollowingBinding bind(@NonNull View rootView) {
        // Explicit check, because casting null succeeds in Java and the null would otherwise be
        // stored in both fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // container and rootView end up as the same object. The cast throws ClassCastException if
        // the root is not a FrameLayout.
        FrameLayout container = (FrameLayout) rootView;

        return new ActivityUserFollowingBinding((FrameLayout) rootView, container);
    }
}
