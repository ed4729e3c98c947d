/*
 * Click listener for a thread item in the home adapter. Mode 0 runs the more-button handler and
 * any other mode runs the personalize-undo handler, each given the adapter, the stored TThread and
 * the clicked view. The fields are typed, so no casts are needed.
 */
package soldelia.forum.app;

import android.view.View;

import soldelia.forum.dto.TThread;

public final class ThreadItemClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeFocusFragment.ThreadAdapter adapter;
    public final TThread thread;

    public ThreadItemClickListener(HomeFocusFragment.ThreadAdapter threadAdapter, TThread tThread, int mode) {
        this.mode = mode;
        this.adapter = threadAdapter;
        this.thread = tThread;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        TThread tThread = this.thread;
        HomeFocusFragment.ThreadAdapter threadAdapter = this.adapter;
        switch (mode) {
            case 0:
                HomeFocusFragment.ThreadAdapter.onMoreButtonClick(threadAdapter, tThread, view);
                return;
            default:
                HomeFocusFragment.ThreadAdapter.onPersonalizeUndoClick(threadAdapter, tThread, view);
                return;
        }
    }
}
