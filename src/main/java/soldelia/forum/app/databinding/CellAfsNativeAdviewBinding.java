/*
 * Wraps a layout whose root is a FrameLayout used as an ad container. Both inflate overloads end
 * in bind, which does no child lookups, so it cannot fail because a child view is missing.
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

public final class CellAfsNativeAdviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    private CellAfsNativeAdviewBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout adContainer) {
        this.rootView = rootView;
        this.adContainer = adContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellAfsNativeAdviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellAfsNativeAdviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cell_afs_native_adview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellAfsNativeAdviewBinding bind(@NonNull View rootView) {
        // Checks for null despite the annotation and fails fast with the message rootView before
        // the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // adContainer is the root itself, so both fields name the same FrameLayout. A root of any
        // other type makes this cast throw ClassCastException.
        FrameLayout adContainer = (FrameLayout) rootView;

        return new CellAfsNativeAdviewBinding((FrameLayout) rootView, adContainer);
    }
}
