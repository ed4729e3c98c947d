/*
 * Loads the items of one store type for a RedeemStoreListContract.View and maps the outcome to the
 * view's states. Each load shows the refresh indicator and requests the items for the type. On
 * reply it hides the indicator and shows either the items or the empty state. An error that
 * carries a service status passes that status's message to showLoadingItemsError. Replies that
 * arrive once the view is inactive are dropped.
 */
package soldelia.forum.app;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.dto.TRedeemStoreTypeItemWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;

public class RedeemStoreListPresenter implements RedeemStoreListContract.Presenter {
    final RedeemStoreListContract.View view;
    private final String type;
    private boolean loading = false;

    public RedeemStoreListPresenter(
            @NonNull RedeemStoreListContract.View view,
            @NonNull String type) {
        this.view = view;
        this.type = type;
        // Registers with the view during construction, so the view's presenter field is set before
        // this constructor returns.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Every start, which the tab triggers on each resume, reloads the list.
        loadStoreItems(false);
    }

    @Override
    public void loadStoreItems(boolean forceUpdate) {
        final boolean showLoadingIndicator = true;
        view.setLoadingIndicator(true);

        TPhoneService
                .newInstance(this)
                .redeemListTypeItems(new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        TRedeemStoreTypeItemWrapper resp = (TRedeemStoreTypeItemWrapper) o;
                        if (!view.isActive()) {
                            return;
                        }

                        if (showLoadingIndicator) {
                            view.setLoadingIndicator(false);
                        }

                        // Only a null parsed reply counts as no items; a non-null reply passes its
                        // items on even when the list is empty.
                        if (resp == null) {
                            view.showNoItems();
                        } else {
                            view.showItems(resp.getItems());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!view.isActive()) {
                            return;
                        }

                        if (showLoadingIndicator) {
                            view.setLoadingIndicator(false);
                        }

                        if (volleyError == null) {
                            view.showNoItems();
                        } else {
                            if (volleyError instanceof NWServiceStatusError) {
                                // The status message may be null, in which case the view
                                // substitutes its default text.
                                String msg = ((NWServiceStatusError) volleyError).getTstatus().getMessage();
                                view.showLoadingItemsError(msg);
                            }
                        }
                    }
                }, type);

        loading = false;
    }
}
