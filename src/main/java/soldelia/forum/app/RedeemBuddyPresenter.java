/*
 * Presenter that fetches pages of redeem recipients from the phone service and pushes them into
 * the view. Each loadBuddy call requests the current page with a fixed size of 15. A non-empty
 * result advances the page counter so the next call fetches the following page, and reload rewinds
 * to page one. Both callbacks check view.isActive first, so nothing is drawn after the view is
 * gone. Service status errors replace the generic error text with the server's message.
 */
package soldelia.forum.app;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.dto.TRecipientsWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;

class RedeemBuddyPresenter
        implements RedeemBuddyContract.Presenter
{
    final RedeemBuddyContract.View view;
    int page;
    int pageSize;

    public RedeemBuddyPresenter(RedeemBuddyContract.View view)
    {
        this.view = view;
        // Registers itself with the view during construction, so the view has a presenter before
        // start is called.
        this.view.setPresenter(this);
        this.page = 1;
        this.pageSize = 15;
    }

    @Override
    public void start()
    {
        loadBuddy();
    }

    @Override
    public synchronized void loadBuddy()
    {
        view.showLoading(true);
        // The page number is turned into a string when the request is built, so a later reload
        // does not change a request already in flight.
        TPhoneService.newInstance(this).redeemRecipients(
                new Response.Listener<TRecipientsWrapper>() {
                    @Override
                    public void onResponse(TRecipientsWrapper response)
                    {
                        if (view.isActive())
                        {
                            view.showLoading(false);

                            if (response == null || response.getRecipients() == null)
                            {
                                view.showNoBuddies();
                                return;
                            }
                            else
                            {
                                // An empty list means "no buddies" only on the first page. On
                                // later pages it falls through and shows the empty list, and page
                                // stays the same, so the next load asks for that page again.
                                if (response.getRecipients().getRecipients().size() == 0 && page == 1)
                                {
                                    view.showNoBuddies();
                                    return;
                                }

                                if (response.getRecipients().getRecipients().size() > 0)
                                {
                                    // Advances only on a non-empty page: after page 1 returns 15
                                    // items, page becomes 2 and the next call requests page 2.
                                    page++;
                                }
                            }

                            view.showBuddies(response.getRecipients().getRecipients());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        if (! view.isActive())
                        {
                            return;
                        }

                        view.showLoading(false);
                        if (null == error)
                        {
                            view.showNoBuddies();
                            return;
                        }

                        String msg = error.getMessage();
                        if (error instanceof NWServiceStatusError)
                        {
                            NWServiceStatusError nwErr = (NWServiceStatusError) error;
                            // A status error shows the server's status message instead of the
                            // Volley message.
                            msg = nwErr.getTstatus().getMessage();
                        }
                        view.showErrorDialog(msg);
                    }
                },
                String.valueOf(page), "", String.valueOf(pageSize)
        );
    }

    @Override
    public synchronized void reload()
    {
        page = 1;
        loadBuddy();
    }
}
