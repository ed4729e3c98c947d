/*
 * Serves two roles depending on which interface calls it: as a ListenerSet event it passes an
 * event time, kind and two positions to DefaultAnalyticsCollector.l0 for each analytics listener,
 * and as a vote-choice listener it submits poll choices through the post adapter. The untyped
 * slots are cast per role, so the caller must fill them to match the role it registers the
 * instance for.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.List;

import soldelia.forum.app.post.PostWebViewListAdapter;
import soldelia.forum.dto.TPost;
import soldelia.forum.ui.VoteView;

/** Forwards analytics listener events or vote submissions to the captured objects. */
public final class PostEventListener implements ListenerSet.Event, VoteView.VoteChoiceListener {
    /**
     * An EventTime for listener events, the PostWebViewListAdapter for vote submissions.
     */
    public final Object owner;
    /**
     * Passed on as an int argument in both roles; it never selects a branch.
     */
    public final int kind;
    /**
     * The first PositionInfo for events, a PostViewHolder for votes.
     */
    public final Object position;
    /**
     * The second PositionInfo for events, the TPost for votes.
     */
    public final Object extra;

    public PostEventListener(Object owner, int kind, Object position, Object extra) {
        this.owner = owner;
        this.kind = kind;
        this.position = position;
        this.extra = extra;
    }

    @Override
    public final void invoke(Object listener) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.owner;
        Player.PositionInfo firstPosition = (Player.PositionInfo) this.position;
        int code = kind;
        Player.PositionInfo secondPosition = (Player.PositionInfo) this.extra;
        DefaultAnalyticsCollector.l0(eventTime, code, firstPosition, secondPosition, (AnalyticsListener) listener);
    }

    @Override
    public final void onSubmitVoteChoices(List voteChoices) {
        PostWebViewListAdapter.PostViewHolder postViewHolder = (PostWebViewListAdapter.PostViewHolder) this.position;
        PostWebViewListAdapter.submitPollResult((PostWebViewListAdapter) owner, kind, postViewHolder, (TPost) extra, voteChoices);
    }
}
