/*
 * Presenter for a single redeem store item: it fetches the item's details by id and can redeem
 * that item, reporting to the view through the detail contract. Both requests turn on the loading
 * indicator and share one error listener, which turns it off and maps each failure to a view call.
 * Every callback first checks view.isActive, so nothing is drawn into an inactive view. A
 * successful redeem is logged before the view is told it completed.
 */
package soldelia.forum.app;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.dto.TRedeemStoreDetailsWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.FabricHelper;

public class RedeemItemDetailPresenter
        implements RedeemItemDetailContract.Presenter
{
    private final String itemId;
    private boolean firstLoad = true;
    RedeemItemDetailContract.View view;

    /**
     * Registers itself with the view during construction.
     */
    public RedeemItemDetailPresenter(@NonNull String itemId, @NonNull RedeemItemDetailContract.View view)
    {
        this.view = view;
        this.itemId = itemId;
        this.view.setPresenter(this);
    }

    @Override
    public void start()
    {
        loadItems(false);
    }

    @Override
    public void loadItems(boolean forceUpdate)
    {
        // Fixed to true, so every load shows the loading indicator and later hides it.
        final boolean showLoading = true;

        if (showLoading)
        {
            view.setLoadingIndicator(true);
        }

        TPhoneService.newInstance(this).redeemGetDetails(
                new Response.Listener<TRedeemStoreDetailsWrapper>() {
                    @Override
                    public void onResponse(TRedeemStoreDetailsWrapper response)
                    {
                        if (! view.isActive())
                        {
                            return;
                        }

                        if (showLoading)
                        {
                            view.setLoadingIndicator(false);
                        }

                        // A missing body or details object shows the empty state rather than an
                        // error.
                        if (response == null || response.getDetails() == null)
                        {
                            view.showNoItems();
                            return;
                        }

                        view.showItem(response.getDetails());
                    }
                },
                getErrorListener(),
                this.itemId
        );

        firstLoad = false;
    }

    @Override
    public void redeemItem()
    {
        // Skips the request entirely when the view is no longer active.
        if (! view.isActive())
        {
            return;
        }

        view.setLoadingIndicator(true);

        TPhoneService.newInstance(this).redeemItem(
                new Response.Listener<TStatusWrapper>() {
                    @Override
                    public void onResponse(TStatusWrapper response)
                    {
                        if (view.isActive())
                        {
                            view.setLoadingIndicator(false);

                            // A null body is reported as a redeem error with no status. Any
                            // non-null body counts as success, whatever status it carries.
                            if (null == response)
                            {
                                view.showRedeemError(null);
                                return;
                            }

                            FabricHelper.logRedeem(App.getAppContext());

                            view.showRedeemCompleted();
                        }
                    }
                },
                getErrorListener(),
                this.itemId
        );
    }

    /**
     * Builds the error listener shared by loadItems and redeemItem, so a failed detail load is
     * reported through showRedeemError just like a failed redeem.
     */
    private Response.ErrorListener getErrorListener()
    {
        final boolean showLoading = true;

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (! view.isActive())
                {
                    return;
                }

                if (showLoading)
                {
                    view.setLoadingIndicator(false);
                }

                // Only a null error uses showLoadingItemsError. A status error passes the parsed
                // status to the view, and any other Volley error is shown as a redeem error
                // without a status.
                if (error == null)
                {
                    view.showLoadingItemsError(null);
                    return;
                }
                else if (error instanceof NWServiceStatusError)
                {
                    view.showRedeemError((NWServiceStatusError) error);
                    return;
                }

                view.showRedeemError(null);
            }
        };
    }
}
