/*
 * Redeem-store list fragment for the smiley tab. newInstance puts the category into the arguments
 * under "categories", and onViewCreated reads it back into the inherited category field.
 * getScreenName supplies this tab's fixed screen name.
 */
package soldelia.forum.app;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import soldelia.forum.dto.TRedeemStoreType;

public class RedeemStoreSmileyFragment extends RedeemStoreListFragment
{
    public static RedeemStoreSmileyFragment newInstance( TRedeemStoreType categories )
    {
        final RedeemStoreSmileyFragment redeemStoreSmileyFragment = new RedeemStoreSmileyFragment();
        final Bundle args = new Bundle( );
        args.putParcelable( "categories", categories );
        redeemStoreSmileyFragment.setArguments( args );

        return redeemStoreSmileyFragment;
    }

    @Override
    public void onViewCreated( final View view, @Nullable final Bundle savedInstanceState )
    {
        // category is assigned only after super.onViewCreated returns, so code run by the
        // superclass during that call still sees the previous value.
        super.onViewCreated( view, savedInstanceState );

        final Bundle args = getArguments();
        // With no arguments, category keeps whatever value it already had.
        if( args != null )
            category = args.getParcelable( "categories" );
    }

    @Override
    public String getScreenName()
    {
        return "redeem_store_smiley";
    }
}
