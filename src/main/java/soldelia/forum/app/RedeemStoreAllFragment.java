/*
 * List fragment for the all-items store category. newInstance stores the category in the arguments
 * under the base class key, and onViewCreated copies it into the inherited category field after
 * the base setup runs. The screen is reported under its own fixed name.
 */
package soldelia.forum.app;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import soldelia.forum.dto.TRedeemStoreType;

public class RedeemStoreAllFragment
        extends RedeemStoreListFragment
{
    public RedeemStoreAllFragment() {}

    public static RedeemStoreAllFragment newInstance(TRedeemStoreType category)
    {
        RedeemStoreAllFragment fragment = new RedeemStoreAllFragment();
        Bundle args = new Bundle();
        args.putParcelable(RedeemStoreBaseListFragment.KEY_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null)
        {
            this.category = (TRedeemStoreType) args.getParcelable(RedeemStoreBaseListFragment.KEY_CATEGORY);
        }
    }

    @Override
    public String getScreenName()
    {
        return "redeem_store_all";
    }
}
