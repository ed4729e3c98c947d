package soldelia.forum.app;

import android.app.Activity;
import android.content.Intent;

import soldelia.forum.dto.TThread;

/**
 * Runs after a successful create to hand the new thread id back to the caller and close the
 * screen.
 */
class PostCreateConfirmStatusRunnable implements Runnable {

    final PostCreateSubmitResponseListener listener;
    final String newTid;

    public PostCreateConfirmStatusRunnable(PostCreateSubmitResponseListener listener, String newTid) {
        this.listener = listener;
        this.newTid = newTid;
    }

    public void run() {
        // Skipped when the fragment is detached, so the draft is kept and no result is set.
        if (this.listener.task.fragment.getActivity() != null) {
            this.listener.task.fragment.clearDraft();
            TThread thread = new TThread();
            thread.setTid(this.newTid);
            Intent data = new Intent();
            data.putExtra("BUNDLE_KEY_THREAD_CREATED", thread);
            // The returned TThread carries only the tid.
            this.listener.task.fragment.getActivity().setResult(Activity.RESULT_OK, data);
            this.listener.task.fragment.getActivity().supportFinishAfterTransition();
        }
    }
}
