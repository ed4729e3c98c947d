package soldelia.forum.app;

import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import soldelia.forum.dto.TThread;
import soldelia.forum.util.GAHelper;

class SearchUserThreadClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment this$0;

    public SearchUserThreadClickListener(SearchFragment this$0) {
        this.this$0 = this$0;
    }

    public static void showReadMark(View view) {
        markReadView(view);
    }

    private static void markReadView(View view) {
        View viewTvThreadRead;
        if (view == null) {
            return;
        }
        viewTvThreadRead = view.findViewById(R.id.tvThreadRead);
        if (viewTvThreadRead == null) {
            return;
        }
        // 0 is View.VISIBLE, so the mark is set only when the row does not already show it.
        if (viewTvThreadRead.getVisibility() == 0) {
            return;
        }
        viewTvThreadRead.setVisibility(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Header row at position 0 is ignored, and adapter items are offset by one. For example,
        // position 3 opens item 2, but ThreadSelection still carries the raw position 3.
        if (position > 0) {
            final TThread thread = SearchFragment.getUserAllThreadAdapter(this.this$0).getItem(position - 1);
            if (thread != null) {
                GAHelper.log_click_on_search_result_threads(this.this$0.getContext(), "user_threads", thread.getTid(), "n");
                SearchFragment.logViewThread(this.this$0, thread);
                SearchFragment searchFragment = this.this$0;
                searchFragment.updateThreadsBank(SearchFragment.getUserAllThreadAdapter(searchFragment).getDataSet());
                EventBus.getDefault().post(new ContentActivity.ThreadSelection(position, thread));
                GAHelper.setGa_from(this.this$0.getString(R.string.xd_ga_search_v2_result));
                // The read mark appears 250 ms after the click, posted on the list's queue once
                // the selection event has gone out.
                parent.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        SearchUserThreadClickListener.showReadMark(view);
                    }
                }, 250L);
            }
        }
    }
}
