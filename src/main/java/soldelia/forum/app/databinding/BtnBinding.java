/*
 * Wraps the btn layout, whose root is itself an AppCompatButton exposed both as the root and as
 * btnWrap. Both inflate overloads end in bind, which looks up no children.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import soldelia.forum.app.R;

public final class BtnBinding implements ViewBinding {
    @NonNull
    private final AppCompatButton rootView;

    @NonNull
    public final AppCompatButton btnWrap;

    private BtnBinding(@NonNull AppCompatButton rootView, @NonNull AppCompatButton btnWrap) {
        this.rootView = rootView;
        this.btnWrap = btnWrap;
    }

    @Override
    @NonNull
    public AppCompatButton getRoot() {
        return rootView;
    }

    @NonNull
    public static BtnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                     boolean attachToParent) {
        // parent only lends layout params here; a null parent with attachToParent true makes
        // addView throw.
        View root = inflater.inflate(R.layout.btn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BtnBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so this check stops a null root from being stored in both
        // fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // btnWrap and the root are the same object. A root that is not an AppCompatButton throws
        // ClassCastException.
        AppCompatButton btnWrap = (AppCompatButton) rootView;

        return new BtnBinding((AppCompatButton) rootView, btnWrap);
    }
}
