/*
 * Joins two DailyMissionFragment callbacks in one object: as a Volley response listener it passes
 * a loaded TMissionListWrapper to onMissionListLoaded, and as a swipe-to-refresh listener it calls
 * reloadPage.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import soldelia.forum.app.DailyMissionFragment;
import soldelia.forum.dto.TMissionListWrapper;

public final class DailyMissionListener implements Response.Listener, SwipeRefreshLayout.OnRefreshListener {
    public final DailyMissionFragment fragment;

    public DailyMissionListener(DailyMissionFragment dailyMissionFragment) {
        this.fragment = dailyMissionFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        // Volley hands the response over as Object; anything other than a TMissionListWrapper
        // fails the cast.
        DailyMissionFragment.onMissionListLoaded(this.fragment, (TMissionListWrapper) obj);
    }

    @Override
    public final void onRefresh() {
        DailyMissionFragment.reloadPage(this.fragment);
    }
}
