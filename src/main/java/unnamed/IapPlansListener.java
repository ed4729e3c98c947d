/*
 * Links the subscribed-plans fragment to two callbacks: a swipe-to-refresh calls
 * refreshSubscribedPlans, and a Volley response is passed to onPlansLoaded, both on the same
 * captured fragment.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import soldelia.forum.app.IapSubscribedPlansFragment;
import soldelia.forum.dto.TMySubscribedPlansWrapper;

public final class IapPlansListener implements SwipeRefreshLayout.OnRefreshListener, Response.Listener {
    public final IapSubscribedPlansFragment fragment;

    public IapPlansListener(IapSubscribedPlansFragment iapSubscribedPlansFragment) {
        this.fragment = iapSubscribedPlansFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        IapSubscribedPlansFragment.refreshSubscribedPlans(this.fragment);
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        // The response must be a TMySubscribedPlansWrapper, or the cast throws ClassCastException
        // before the fragment sees it.
        IapSubscribedPlansFragment.onPlansLoaded(this.fragment, (TMySubscribedPlansWrapper) response);
    }
}
