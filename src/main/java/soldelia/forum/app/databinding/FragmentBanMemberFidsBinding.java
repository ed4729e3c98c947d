/*
 * Gives typed access to an AppToolbar, a RecyclerView and a TextView held under a LinearLayout
 * root. Both inflate overloads pass the inflated root to bind. bind looks the three views up in
 * that order and builds the binding only when all are found; otherwise it throws an exception
 * naming the first missing id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentBanMemberFidsBinding implements ViewBinding {
    /**
     * bind casts the given view to LinearLayout, so the layout's top element must be one, or
     * ClassCastException follows.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppToolbar appToolbar;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final TextView tvHeaderSearchPid;

    private FragmentBanMemberFidsBinding(@NonNull LinearLayout rootView,
            @NonNull AppToolbar appToolbar, @NonNull RecyclerView rvList,
            @NonNull TextView tvHeaderSearchPid) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.rvList = rvList;
        this.tvHeaderSearchPid = tvHeaderSearchPid;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBanMemberFidsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBanMemberFidsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, so bind gets the layout's own root rather
        // than the parent. addView attaches it, and parent must be non-null in that case.
        View root = inflater.inflate(R.layout.fragment_ban_member_fids, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBanMemberFidsBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below, with id holding the missing view's id.
        int id;
        missingId: {
            // The layout id is app_toolbar while the field is appToolbar. Renaming the id in the
            // layout means changing this lookup too.
            id = R.id.app_toolbar;
            AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appToolbar == null) {
                break missingId;
            }

            id = R.id.rvList;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.tvHeaderSearchPid;
            TextView tvHeaderSearchPid = ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderSearchPid == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed. If only tvHeaderSearchPid is absent,
            // the break leaves id at R.id.tvHeaderSearchPid and no instance is built.
            return new FragmentBanMemberFidsBinding((LinearLayout) rootView, appToolbar, rvList,
                    tvHeaderSearchPid);
        }
        // The id is turned into its resource name so the error text identifies the view rather
        // than showing a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
