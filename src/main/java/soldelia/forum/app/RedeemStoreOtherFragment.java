/*
 * Concrete store list tab that takes a single store type from its arguments and reports its
 * runtime class name as the screen name.
 */
package soldelia.forum.app;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import soldelia.forum.dto.TRedeemStoreType;

public class RedeemStoreOtherFragment extends RedeemStoreListFragment {

    public static RedeemStoreBaseListFragment newInstance(TRedeemStoreType storeTypes) {

        Bundle args = new Bundle();

        RedeemStoreBaseListFragment fragment = new RedeemStoreOtherFragment();
        args.putParcelable("categories", storeTypes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();

        if (args == null) {
            return;
        }

        // Set on every view creation, before onResume builds the presenter from it, and it
        // replaces any value restored from saved state.
        category = args.getParcelable("categories");
    }

    @Override
    public String getScreenName() {
        return RedeemStoreOtherFragment.this.getClass().getName();
    }
}
