/*
 * One click listener type for three places that each need a String plus two other objects: a
 * YouTube player controller with its state listener, a bookmarks adapter with a view holder, and a
 * hashtag TextView with a second string. The constructor used sets classId, and onClick casts
 * target and argument back to that constructor's types before calling the matching static handler
 * with text and the clicked view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController$youTubePlayerStateListener$1;

import soldelia.forum.app.bookmark.BookmarksItemAdapter;
import soldelia.forum.app.post.PostHashtagView;

public final class TextClickListener implements View.OnClickListener {
    public final int classId;
    public final Object target;
    public final String text;
    public final Object argument;

    public TextClickListener(String text, DefaultPlayerUiController controller, DefaultPlayerUiController$youTubePlayerStateListener$1 stateListener) {
        this.classId = 0;
        this.text = text;
        this.target = controller;
        this.argument = stateListener;
    }

    public TextClickListener(BookmarksItemAdapter adapter, BookmarksItemAdapter.ViewHolder viewHolder, String text) {
        this.classId = 1;
        this.target = adapter;
        this.argument = viewHolder;
        this.text = text;
    }

    public TextClickListener(TextView textView, String text, String extraText) {
        this.classId = 2;
        this.target = textView;
        this.text = text;
        this.argument = extraText;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int classId = this.classId;
        String text = this.text;
        Object argument = this.argument;
        Object target = this.target;
        // Each handler wants its own order: text, target, argument for the player; target,
        // argument, text for bookmarks; and target, text, argument for hashtags.
        switch (classId) {
            case 0:
                DefaultPlayerUiController$youTubePlayerStateListener$1.a(text, (DefaultPlayerUiController) target, (DefaultPlayerUiController$youTubePlayerStateListener$1) argument, view);
                return;
            case 1:
                BookmarksItemAdapter.onBookmarkItemClick((BookmarksItemAdapter) target, (BookmarksItemAdapter.ViewHolder) argument, text, view);
                return;
            default:
                PostHashtagView.onHashtagClick((TextView) target, text, (String) argument, view);
                return;
        }
    }
}
