/*
 * Inflates the fragment_forums_picker_bottom_sheet_dialog layout and exposes its toolbar and its
 * fragment container. inflate passes the inflated root to bind. bind requires the toolbar first
 * and the container second, casts the root to LinearLayout and builds the binding. Any absent
 * child ends binding with a NullPointerException naming that child's id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentForumsPickerBottomSheetDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppToolbar appToolbar;

    @NonNull
    public final FragmentContainerView forumsPickerFragmentContainer;

    private FragmentForumsPickerBottomSheetDialogBinding(@NonNull LinearLayout rootView,
        @NonNull AppToolbar appToolbar,
        @NonNull FragmentContainerView forumsPickerFragmentContainer) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.forumsPickerFragmentContainer = forumsPickerFragmentContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForumsPickerBottomSheetDialogBinding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always passes attachToParent false to the inflater. The parent only shapes layout
     * parameters until addView attaches the root, and addView throws NullPointerException when
     * attachToParent is true with a null parent.
     */
    @NonNull
    public static FragmentForumsPickerBottomSheetDialogBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_forums_picker_bottom_sheet_dialog, parent,
            false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentForumsPickerBottomSheetDialogBinding bind(@NonNull View rootView) {
        // A missing child leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.app_toolbar;
            AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appToolbar == null) {
                break missingId;
            }

            id = R.id.forums_picker_fragment_container;
            // The container view must be in the layout before bind returns. The binding holds the
            // view only; placing a fragment into it is left to callers.
            FragmentContainerView forumsPickerFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (forumsPickerFragmentContainer == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both children were found, so a wrong
            // root class surfaces as ClassCastException only when the children are all present.
            return new FragmentForumsPickerBottomSheetDialogBinding((LinearLayout) rootView,
                appToolbar, forumsPickerFragmentContainer);
        }
        // Since the toolbar is checked first, a layout missing both children reports only
        // id/app_toolbar; the container is reported only once the toolbar exists.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
