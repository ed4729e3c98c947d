package soldelia.forum.app;

import android.view.View;
import android.widget.AdapterView;

import soldelia.forum.dto.TThread;

/** The user-threads list's listener: opens threads as SearchResultThreadClickListener does. */
class SearchUserThreadClickListener extends SearchResultThreadClickListener {

    public SearchUserThreadClickListener(SearchFragment fragment) {
        super(fragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Header row at position 0 is ignored, and adapter items are offset by one. For example,
        // position 3 opens item 2, but ThreadSelection still carries the raw position 3.
        if (position > 0) {
            final TThread thread = SearchFragment.getUserAllThreadAdapter(this.fragment).getItem(position - 1);
            if (thread != null) {
                openThread(parent, view, position, thread, "user_threads", SearchFragment.getUserAllThreadAdapter(this.fragment).getDataSet());
            }
        }
    }
}
