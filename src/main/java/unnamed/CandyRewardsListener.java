/*
 * Lets one object serve a candy rewards fragment as both its pull-to-refresh listener and its
 * Volley response listener, forwarding each event to a static method on PostCandyRewardsFragment.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import soldelia.forum.app.donate.PostCandyRewardsFragment;
import soldelia.forum.dto.TCandyRewardsWrapper;

public final class CandyRewardsListener implements SwipeRefreshLayout.OnRefreshListener, Response.Listener {
    public final PostCandyRewardsFragment fragment;

    public CandyRewardsListener(PostCandyRewardsFragment postCandyRewardsFragment) {
        this.fragment = postCandyRewardsFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        PostCandyRewardsFragment.onRefreshRequested(this.fragment);
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        // The response must be a TCandyRewardsWrapper, or the cast throws ClassCastException.
        PostCandyRewardsFragment.onCandyRewardsReceived(this.fragment, (TCandyRewardsWrapper) obj);
    }
}
