package soldelia.forum.app;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import de.greenrobot.event.EventBus;

import soldelia.forum.dto.TThread;
import soldelia.forum.util.GAHelper;

import unnamed.CommonHelpers;

class SearchResultThreadClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    public SearchResultThreadClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public static void showReadMark(View view) {
        markReadView(view);
    }

    private static void markReadView(View view) {
        View viewTvThreadRead;
        // A null row, or a row without tvThreadRead, is skipped silently rather than failing.
        if (view == null) {
            return;
        }
        viewTvThreadRead = view.findViewById(R.id.tvThreadRead);
        if (viewTvThreadRead == null) {
            return;
        }
        // The mark is set only when the row does not already show it.
        if (viewTvThreadRead.getVisibility() == View.VISIBLE) {
            return;
        }
        viewTvThreadRead.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        CommonHelpers.logConcat2("  >>> ref_from itemClick mCurrentSrchfid: ", SearchFragment.getCurrentSrchfid(this.fragment), SearchFragment.TAG);
        // This list has no header offset: the same position selects the adapter item and goes into
        // ThreadSelection.
        final TThread thread = SearchFragment.getThreadSearchAdapter(this.fragment).getItem(position);
        if (thread != null) {
            SearchFragment.populateThreadDataInFid(this.fragment, thread);
            // Logged after populateThreadDataInFid, so it shows the thread's referer as that call
            // leaves it.
            CommonHelpers.logConcat2("  >>> ref_from thread.getRefererFrom: ", thread.getRefererFrom(), SearchFragment.TAG);
            openThread(parent, view, position, thread, "threads", SearchFragment.getThreadSearchAdapter(this.fragment).getDataSet());
        }
    }

    /**
     * Opens a clicked search thread: logs the click under gaType, gives the list's whole data set to
     * updateThreadsBank before ThreadSelection is posted, and shows the read mark 250 ms later on the
     * list's queue, not during the click itself.
     */
    void openThread(AdapterView<?> parent, final View view, int position, TThread thread, String gaType, List<? extends TThread> threads) {
        GAHelper.log_click_on_search_result_threads(this.fragment.getContext(), gaType, thread.getTid(), "n");
        SearchFragment.logViewThread(this.fragment, thread);
        this.fragment.updateThreadsBank(threads);
        EventBus.getDefault().post(new ContentActivity.ThreadSelection(position, thread));
        GAHelper.setGa_from(this.fragment.getString(R.string.xd_ga_search_v2_result));
        parent.postDelayed(new Runnable() {
            @Override
            public final void run() {
                SearchResultThreadClickListener.showReadMark(view);
            }
        }, 250L);
    }
}
