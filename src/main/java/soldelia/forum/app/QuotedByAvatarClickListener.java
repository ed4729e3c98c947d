/*
 * Tap handler that opens a user profile through NaviManager.viewUserProfile, passing the adapter's
 * fragment activity, the stored uid and username, and the holder's avatar view.
 */
package soldelia.forum.app;

import android.view.View;

import soldelia.forum.navigation.NaviManager;

class QuotedByAvatarClickListener implements View.OnClickListener {
    final QuotedByListFragment.QuotedListAdapter adapter;
    final String uid;
    final String username;
    final QuotedByListFragment.ViewHolder holder;

    QuotedByAvatarClickListener(QuotedByListFragment.QuotedListAdapter quotedListAdapter, String uid, String username, QuotedByListFragment.ViewHolder viewHolder) {
        this.adapter = quotedListAdapter;
        this.uid = uid;
        this.username = username;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // The uid and username are fixed when the listener is built, so a recycled holder needs a
        // new listener to open a different profile.
        NaviManager.viewUserProfile(this.adapter.fragment.getActivity(), this.uid, this.username, this.holder.avatar);
    }
}
