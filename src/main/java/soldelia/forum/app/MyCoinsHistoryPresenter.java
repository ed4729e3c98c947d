/*
 * Loads the user's coin transaction history for a MyCoinsHistoryContract.View. start, reload and
 * load all end in the same request, which first shows the loading indicator and then hands the
 * success and error listeners to a new TPhoneService. Each listener first checks view.isActive()
 * and drops the result if the view is gone. It then hides the indicator and either passes the
 * transaction data to view.showList or reports an error message, where null means the view's
 * default text.
 */
package soldelia.forum.app;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.dto.TMyCoinsTransactionWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;

class MyCoinsHistoryPresenter implements MyCoinsHistoryContract.Presenter {
    final MyCoinsHistoryContract.View view;

    public MyCoinsHistoryPresenter(MyCoinsHistoryContract.View view) {
        this.view = view;
        // Registers itself with the view, so creating the presenter is enough to wire both sides.
        this.view.setPresenter(this);
    }

    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The response can outlive the fragment, so nothing is shown unless the view is
                // still attached.
                if (!view.isActive()) {
                    return;
                }
                // Stops the spinner before any outcome is shown, including errors.
                view.setLoadingIndicator(false);
                if (error == null) {
                    view.showLoadingTransactionsError(null);
                    return;
                }

                // Only a service status error that carries a status object yields a server
                // message. A NWServiceStatusError with a null status, and any other error type,
                // fall back to the view's generic text.
                if (error instanceof NWServiceStatusError) {
                    NWServiceStatusError nwErr = (NWServiceStatusError) error;
                    if (nwErr.getTstatus() == null) {
                        view.showLoadingTransactionsError(null);
                        return;
                    }
                    String msg = nwErr.getTstatus().getMessage();
                    view.showLoadingTransactionsError(msg);
                } else {
                    view.showLoadingTransactionsError(null);
                }
            }
        };
    }

    private Response.Listener<TMyCoinsTransactionWrapper> getSuccessListener() {
        return new Response.Listener<TMyCoinsTransactionWrapper>() {
            @Override
            public void onResponse(TMyCoinsTransactionWrapper response) {
                if (!view.isActive()) {
                    return;
                }
                view.setLoadingIndicator(false);
                // A null body is treated as a failure and shown with the generic message.
                if (response == null) {
                    view.showLoadingTransactionsError(null);
                    return;
                }
                // Passes the whole transaction object. Each view subclass picks income or expense
                // from it.
                view.showList(response.getTransaction());
            }
        };
    }

    @Override
    public void load() {
        view.setLoadingIndicator(true);
        // A new service is created for each load, with this presenter passed in.
        final TPhoneService service = TPhoneService.newInstance(this);
        service.getMyCoinsTransactions(getSuccessListener(), getErrorListener());
    }

    @Override
    public void reload() {
        load();
    }

    @Override
    public void start() {
        reload();
    }

}
