/*
 * Handles a tap on one entry of the admin highlight list for a thread. It closes the admin panel,
 * shows the fragment's progress view and asks for confirmation in a dialog. On confirm it sends
 * the chosen color name, with the forum and thread ids, through TPhoneService; on success it
 * refreshes the thread's color. The progress view is hidden again on the negative button, on
 * cancel, on an error while the activity exists, and on a response that carries a status.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.TUtil;

class HighlightItemClickListener implements AdapterView.OnItemClickListener {
    public HighlightItemClickListener(ThreadFragment fragment,
                                      TThread thread,
                                      String[] colorNames) {
        this.fragment = fragment;
        this.thread = thread;
        this.colorNames = colorNames;
    }

    /**
     * The fragment supplies the activity, strings, progress view and forum id. The thread and
     * colorNames are fixed for each listener, and colorNames is indexed by the tapped position.
     */
    final ThreadFragment fragment;
    final TThread thread;
    final String[] colorNames;

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
        // The panel is closed on every tap, even when no thread is set and nothing else happens.
        ThreadFragment.callHideAdminControlPanel(fragment);
        if (thread == null) {
            return;
        }
        // Shown before the dialog, so each way out of the dialog below must hide it again.
        ThreadFragment.getProgressView(fragment).setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        // Only the final entry picks the cancel-highlight wording. For example, with four names,
        // position 3 asks to cancel and positions 0 to 2 ask to confirm; the final entry's name is
        // still sent as the color.
        int messageId = (position == colorNames.length - 1) ? R.string.xd_admin_cancelHighlight : R.string.xd_admin_confirmHighlight;
        builder.setMessage(fragment.getString(messageId));
        builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                // The fid and tid are read when the user confirms, not when the item is tapped.
                TPhoneService accessService = TPhoneService.newInstance(fragment);
                String fid = ThreadFragment.getFidOf(fragment);
                String tid = thread.getTid();
                // The request sends colorNames[position % length]. For any position inside the
                // array the modulo leaves the index unchanged, and Null2Str converts a null entry
                // before it is sent.
                accessService.adminHighlightThread(new Response.Listener<TStatusWrapper>() {
                    @Override
                    public void onResponse(TStatusWrapper response) {
                        // Skipped when the fragment is detached or the response has no status. In
                        // that case the progress view is left as it is and no refresh happens.
                        if (fragment.getActivity() != null && response != null && response.getStatus() != null) {
                            ThreadFragment.getProgressView(fragment).setVisibility(View.GONE);
                            AppUtil.showToastStatusMsg(fragment.getActivity(), response, null);
                            // After a successful call the admin session is updated and the
                            // thread's color code is fetched again to redraw it.
                            ForumAdminUtil.updateAdminSession();
                            fragment.getColorCodeAndRefresh(thread);
                        }
                    }
                }, new ToastErrorListener(fragment.getActivity()) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        // Returns false when detached, without touching the progress view.
                        if (fragment.getActivity() == null) return false;
                        ThreadFragment.getProgressView(fragment).setVisibility(View.GONE);
                        // Service status errors get a dialog and are reported as handled; any
                        // other error goes to ToastErrorListener's own handling.
                        if (error instanceof NWServiceStatusError) {
                            AppUtil.showSimpleErrorDialog(fragment.getActivity(), error);
                            return true;
                        } else return super.handleErrorResponse(error);
                    }
                }, fid, tid, TUtil.Null2Str(colorNames[position % colorNames.length]));
            }
        });
        // Both the negative button and a cancel only hide the progress view; no request is sent.
        builder.setNegativeButton(R.string.xd_general_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                ThreadFragment.getProgressView(fragment).setVisibility(View.GONE);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ThreadFragment.getProgressView(fragment).setVisibility(View.GONE);
            }
        });
        builder.show();
    }
}
