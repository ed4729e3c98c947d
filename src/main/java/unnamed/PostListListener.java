/*
 * Routes three kinds of post-list events to the fragment: item clicks in the reading list, touched
 * links in rendered text, and Volley poll responses. Only item clicks depend on the variant: 0
 * goes to onReadingItemClicked and any other value to onAlternateReadingItemClicked. Link touches
 * and responses behave the same for every variant.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;

import java.util.ArrayList;

import soldelia.forum.app.PostListFragment;
import soldelia.forum.dto.TPollWrapper;
import soldelia.forum.ui.ExtendedReadingListView;
import soldelia.forum.ui.simple_webview.CustomLinkMovementMethod;

public final class PostListListener implements ExtendedReadingListView.OnItemClickListener, CustomLinkMovementMethod.OnLinkTouchedListener, Response.Listener {
    public final int variant;
    public final PostListFragment fragment;

    public PostListListener(PostListFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClicked(View view, int position, ArrayList items) {
        int variant = this.variant;
        PostListFragment fragment = this.fragment;
        switch (variant) {
            case 0:
                PostListFragment.onReadingItemClicked(fragment, view, position, items);
                return;
            default:
                PostListFragment.onAlternateReadingItemClicked(fragment, view, position, items);
                return;
        }
    }

    @Override
    public final boolean onLinkTouched(String link, String text) {
        // The fragment's boolean is returned to the link movement method unchanged.
        return PostListFragment.handleLinkTouched(this.fragment, link, text);
    }

    @Override
    public final void onResponse(Object response) {
        // The cast assumes the request was one that yields TPollWrapper.
        PostListFragment.onPollResponse(this.fragment, (TPollWrapper) response);
    }
}
