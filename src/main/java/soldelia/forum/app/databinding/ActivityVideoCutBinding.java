/*
 * Wraps the activity_video_cut layout, whose root FrameLayout is also exposed as container. Both
 * inflate overloads end in bind, which looks up no children.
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

public final class ActivityVideoCutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    private ActivityVideoCutBinding(@NonNull FrameLayout rootView,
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
    public static ActivityVideoCutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoCutBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the view to parent only on request; a null parent
        // with attachToParent true throws in addView.
        View root = inflater.inflate(R.layout.activity_video_cut, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoCutBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so this check keeps a null root out of both fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The same object serves as root and container. A root of any other type throws
        // ClassCastException.
        FrameLayout container = (FrameLayout) rootView;

        return new ActivityVideoCutBinding((FrameLayout) rootView, container);
    }
}
