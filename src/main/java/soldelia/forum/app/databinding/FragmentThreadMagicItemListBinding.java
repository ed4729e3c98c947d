/*
 * Binds the magic item list screen to typed references: a toolbar and a RecyclerView under a
 * LinearLayout root. inflate creates the views and passes the root to bind, which finds both
 * children by id and throws, naming the first missing one. Every instance bind returns holds both
 * children.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentThreadMagicItemListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppToolbar appToolbar;

    /**
     * Exposed as a plain RecyclerView, so callers set its adapter and layout manager themselves.
     */
    @NonNull
    public final RecyclerView magicItemList;

    private FragmentThreadMagicItemListBinding(@NonNull LinearLayout rootView,
            @NonNull AppToolbar appToolbar, @NonNull RecyclerView magicItemList) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.magicItemList = magicItemList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentThreadMagicItemListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentThreadMagicItemListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, inflate returns this layout's own root, which bind casts to LinearLayout.
        View root = inflater.inflate(R.layout.fragment_thread_magic_item_list, parent, false);
        // A true flag needs a non-null parent, or the next line throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentThreadMagicItemListBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.app_toolbar;
            AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appToolbar == null) {
                break missingId;
            }

            id = R.id.magicItemList;
            RecyclerView magicItemList = ViewBindings.findChildViewById(rootView, id);
            if (magicItemList == null) {
                break missingId;
            }

            return new FragmentThreadMagicItemListBinding((LinearLayout) rootView, appToolbar,
                    magicItemList);
        }
        // If both children are missing, app_toolbar is reported, because it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
