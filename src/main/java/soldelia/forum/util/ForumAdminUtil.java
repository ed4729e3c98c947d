/*
 * Provides static helpers for forum admin tools: a time-limited admin session, a grid panel of
 * moderation actions built from menu resources, and network calls that hide or show replies and
 * move focus threads. The session is one shared static timestamp. updateAdminSession stamps it,
 * clearAdminSession resets it, and isActiveAdminSession and checkIfAdminSessionActive read it to
 * decide whether to open the password screen. Network helpers show a wait dialog, send the request
 * through TPhoneService and close the dialog in both the success and the error listener.
 */
package soldelia.forum.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

import soldelia.forum.app.IconView;
import soldelia.forum.app.PostWebViewListFragment;
import soldelia.forum.app.R;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.user.UserManager;

import unnamed.CommonHelpers;

public class ForumAdminUtil {

    private static final String TAG = ForumAdminUtil.class.getSimpleName();
    /**
     * Equals 3,600,000 milliseconds; isActiveAdminSession takes its expiry length from
     * ConfigCheckManager instead of this constant.
     */
    public static final long ADMIN_SESSION_LIVE_TIME = 60 * 60 * 1000; // 1 hour
    /**
     * Milliseconds since the epoch of the last successful admin verification; -1 means no session,
     * and isActiveAdminSession only accepts values above zero.
     */
    private static long lastAdminSessionTime = -1;

    public interface HiddenReplyCallbacks {
        /**
         * isSuccess is always true from both response handlers in this class, and the error path
         * of handleHiddenReply never calls this back.
         */
        void onFinished(boolean isSuccess, int position, boolean isHidden, String msg);
    }

    public static boolean checkIfAdminSessionActive
					(Activity activity, EventBusMsg.AdminPasswordVerifiedDoneActionMsg msg) {

        // The discuss app skips the session check entirely and needs no login or password.
        if (AppUtil.isDiscussApp()) {
            return true;
        }

    	if (activity == null) {
            return false;
        }

		boolean isActiveAdminSession = false;
		// A logged-out user gets false with no prompt. A logged-in user with an expired session is
		// sent to the password screen carrying msg, and false is returned so the caller stops and
		// waits.
		if (UserManager.isLoggedIn()) {    		
			isActiveAdminSession = isActiveAdminSession();
			if (isActiveAdminSession) {
                return true;
            } else {
                TUtil.log(TAG, "checkIfAdminSessionActive(): prompt for admin user authentication");
                NaviManager.viewAdminPasswordVerify(activity, msg);
            }
        }
        return false;
    }

    public static void clearAdminSession() {
        // Sets the sentinel back to -1, so the next isActiveAdminSession check fails until
        // updateAdminSession runs again.
        lastAdminSessionTime = -1;
    }

    @SuppressLint("RestrictedApi")
    public static View makeAdminControlPanel(final Context context,
                                             AdapterView.OnItemClickListener onItemClickListener, final TThread thread) {

        final boolean isFocusThread = isFocusThread(thread);
        final boolean isMarketingThread = isMarketingPush(thread);

        View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_sheet_admin_panel, null);
        // Casting context to FragmentActivity means callers must pass an activity of that type, or
        // this throws ClassCastException.
        WindowInsets lastInsets  = AppFragment.getWindowInsets((FragmentActivity) context);
        if (lastInsets != null)  {
            Insets insets = WindowInsetsCompat.toWindowInsetsCompat(lastInsets).
                    getInsets(WindowInsetsCompat.Type.systemBars());
            // Bottom padding equals the system bar inset so the last grid row is not drawn under
            // the navigation bar; the other three sides keep the layout's padding.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insets.bottom);
        }
        GridView gridView = view.findViewById(R.id.gridView);
        // The PopupMenu is never shown; it only supplies an empty Menu that the menu resources are
        // inflated into and the grid adapter reads from.
        PopupMenu popupMenu = new PopupMenu(context, null);
        final Menu menu = popupMenu.getMenu();
        if (AppUtil.isDiscussApp()) {
            gridView.setNumColumns(3);
        } else {
            gridView.setNumColumns(2);
        }

        if (isFocusThread || isMarketingThread) {   // Focus Thread/MKT Thread 要提示用戶
            View ll = view.findViewById(R.id.tvFocusMktThreadLabel);
            if (ll != null) {
                ll.setVisibility(View.VISIBLE);

            }
        }

        if (thread != null) {
            TUtil.log(TAG, "makeAdminControlPanel [" + thread.getTid() + " - " + thread.getSubject()
                    + "] isFocus: " + isFocusThread + ", isMarketing: " + isMarketingThread);
        }
        // A thread flagged as both focus and marketing gets the focus menu, because that flag is
        // tested first.
        if (isFocusThread) {
            MenuInflater menuInflater = new MenuInflater(context);
            menuInflater.inflate(R.menu.bs_admin_focus_thread, menu);
        } else if (isMarketingThread) {
            MenuInflater menuInflater = new MenuInflater(context);
            menuInflater.inflate(R.menu.bs_admin_marketing_thread, menu);
        } else {
            // The general admin menu always uses three columns and overrides the two-column
            // setting above, so the app type only matters for focus and marketing threads.
            gridView.setNumColumns(3);
            MenuInflater menuInflater = new MenuInflater(context);
            menuInflater.inflate(R.menu.bs_post_list_admin, menu);
        }

        MenuItem muCloseThread = menu.findItem(R.id.action_close_thread);
        if (muCloseThread != null) {
            // One menu item acts as a toggle: a closed thread shows unlock text and icon, an open
            // one shows lock text and icon.
            boolean isClosed = PostListUtil.isThreadClosed(thread);
            muCloseThread.setTitle(isClosed? R.string.xd_admin_unlock_thread : R.string.xd_admin_lock_thread);
            muCloseThread.setIcon(isClosed? R.drawable.ico_admin_threadunlock : R.drawable.ico_admin_threadlock);
        }

        // Each grid cell mirrors the menu item at the same index, so cell order and count follow
        // the inflated menu resource.
        gridView.setAdapter(new BaseAdapter() {

            public class ViewHolder {
                public IconView icon;
                public TextView text;
                public LinearLayout llbtnView;
            }

            @Override
            public int getCount() {
                return menu.size();
            }

            @Override
            public boolean areAllItemsEnabled() {
               // Returning false makes GridView ask isEnabled for each position, which passes on
               // the menu item's own enabled state.
               return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return getItem(position).isEnabled();
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public MenuItem getItem(int position) {
                return menu.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Recycled cells keep their ViewHolder in the view tag, so the lookups by id run
                // only once per inflated cell.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.cell_admin_control, parent, false);
                    viewHolder.icon = convertView.findViewById(R.id.icon);
                    viewHolder.text = convertView.findViewById(R.id.text);
                    viewHolder.llbtnView = convertView.findViewById(R.id.llbtnView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder)convertView.getTag();
                }

                MenuItem tmpItem = getItem(position);
                viewHolder.icon.updateIcon(tmpItem.getIcon());
                viewHolder.text.setText(tmpItem.getTitle());
                // In the focus menu, an item whose title is empty or null gets a transparent
                // background, so it shows as a blank cell in the grid.
                if (isFocusThread) {
                    if (TUtil.Null2Str(tmpItem.getTitle().toString()).isEmpty()) {
                        viewHolder.llbtnView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    }
                }
                return convertView;
            }
        });
        // Without a listener the grid still draws but its cells do nothing when tapped; the
        // listener receives the position and can call getItem to read the MenuItem.
        if (onItemClickListener != null) {
            gridView.setOnItemClickListener(onItemClickListener);
        }
        return view;
    }

    public static void updateAdminSession() {
        // Call this after the admin password is verified; it starts a new expiry window from the
        // current time.
        lastAdminSessionTime = new Date().getTime();
        TUtil.log(TAG, "updateAdminSession(): lastAdminSessionTime: " + lastAdminSessionTime);
    }

    public static void handleHiddenReply(final Activity activity, ArrayList<String> sourceTPostList, final int position, final boolean isHide,
                                         final String data, String tid, final String from_tid, String message, final HiddenReplyCallbacks callback) {
        // Nothing is sent, and the callback is not called, if the activity or its application
        // context is missing.
        if (activity == null || activity.getApplicationContext() == null) {
            return;
        }

        AppUtil.showWaitDialog(activity);

        TPhoneService service =  TPhoneService.newInstance(activity);
        Response.Listener<TStatusWrapper> responseListener =
                tStatusWrapper -> handleHiddenPostResponse(activity, callback, position, isHide, tStatusWrapper);
        ToastErrorListener errorListener = new ToastErrorListener(activity){
            @Override
            public boolean handleErrorResponse(VolleyError volleyError) {
                AppUtil.closeWaitDialog();
                // The error path closes the dialog and logs the message; it returns true without
                // showing anything and without calling the callback.
                if (getContext() == null) {
                    return false;
                }
                String msg = VolleyErrorHelper.getMessage(volleyError, getContext());
                CommonHelpers.logErrorConcat2("handleHiddenReply ERROR: ", msg, TAG);
                return true;
            }
        };
        // The request uses message, sourceTPostList and isHide; position is only carried through
        // to the callback.
        service.hiddenPost(responseListener, errorListener, message, sourceTPostList, isHide);
    }

    public static boolean isHiddenReplyFeatureAllowed(Context context) {
        if (context == null) {
            return false;
        }
        if (!UserManager.isLoggedIn()) {
            return false;
        }
        // Only members whose group id string equals exactly "1" or "31" may hide replies; a
        // missing member record means not allowed.
        String[] allowHiddenReplyUsergroups = {
                "1",
                "31"
        };
        TMember member = MyInfoManager.getMemberInfo();
        if (member != null) {

            for(int i = 0; i < allowHiddenReplyUsergroups.length; i ++) {
                if (allowHiddenReplyUsergroups[i].equals(member.getGroupid())) {
                    return true;
                }
            }
        }
        return false;
    }
    private static void handleHiddenPostResponse(final Activity activity, final HiddenReplyCallbacks callback,
                                         final int position, final boolean isHide, final TStatusWrapper tStatusWrapper) {
        // The dialog is closed first so it goes away even when the callback is skipped below.
        AppUtil.closeWaitDialog();
        // The callback runs only while the activity still has an application context and the
        // server returned a status, and it always reports success with the status message.
        if (activity != null && activity.getApplicationContext() != null
                && tStatusWrapper != null && tStatusWrapper.getStatus() != null) {
            if (callback != null) {
                callback.onFinished(true, position, isHide, tStatusWrapper.getStatus().getMessage());
            }
        }
    }

    public static boolean isActiveAdminSession() {
        Date now = new Date();
        // Example: with lastAdminSessionTime 1,000,000 and a configured expiry of 3,600,000,
        // expiryTime is 4,600,000. At now 4,000,000 the diff is 600,000 and the session is active.
        // At exactly 4,600,000 the strict comparison counts it as expired.
        if (UserManager.isLoggedIn()
                && lastAdminSessionTime > 0) {

            long expiryTime = lastAdminSessionTime + ConfigCheckManager.getAdminExpiryTimeMillis();
            long timeDiff = expiryTime - now.getTime();
            TUtil.log(TAG, CommonHelpers.newBuilderLong("isActiveAdminSession(): now=", now.getTime(), ", expiry=")
                    .append(expiryTime).append(", diff=").append(timeDiff).toString());
            if (expiryTime > now.getTime()) {
                TUtil.log(TAG, "isActiveAdminSession(): ACTIVE");
                return true;
            } else {
                TUtil.logError(TAG, "isActiveAdminSession(): EXPRIED");
                return false;
            }
        }
        TUtil.logError(TAG, "isActiveAdminSession(): INACTIVE");
        return false;
    }

    public static void fireApi_moveFocusThreadToFid62(final Activity activity,
                                                      String threadTid, String targetFid, String reason) {
        // Shows a wait dialog, then asks the server to move the thread to targetFid with a reason.
        AppUtil.showWaitDialog(activity);
        TPhoneService service = TPhoneService.newInstance(activity);
        Response.Listener<TStatusWrapper> responseListener = new Response.Listener<TStatusWrapper>() {
            @Override
            public void onResponse(final TStatusWrapper tStatusWrapper) {
                AppUtil.closeWaitDialog();

                TUtil.log(TAG,
                        "fireApi_moveFocusThreadToGid62 response "
                                + (tStatusWrapper.getStatus() != null ? tStatusWrapper.getStatus().getMessage() : null));

                // Follow-up runs only if the server returned a status; the Runnable is passed to
                // showToastStatusMsg together with the response.
                if (activity != null && tStatusWrapper.getStatus() != null) {
                    AppUtil.showToastStatusMsg(activity, tStatusWrapper, new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null) {
                                // Only one sticky event is posted, chosen by whether the post web
                                // view is enabled, so whichever screen is listening refreshes
                                // after the move. Sticky events stay available to subscribers that
                                // register later.
                                if (PostWebViewManager.getAllowPostWebView(activity)) {
                                    EventBus.getDefault().postSticky(new PostWebViewListFragment.Companion.
                                            UpdateThreadHeaderMsg(true));

                                } else {
                                    EventBus.getDefault().postSticky(new EventBusMsg.
                                            AdminReasonDoneActionMsg("adminMoveFocsuThread", null));
                                }
                                // Closes the current screen after the move, with the
                                // shared-element exit transition when the activity supports it.
                                if (activity instanceof FragmentActivity) {
                                    ((FragmentActivity) activity).supportFinishAfterTransition();
                                } else {
                                    activity.finish();
                                }
                            }
                        }
                    });
                }
            }
        };
        ToastErrorListener errorListener = new ToastErrorListener(activity) {
            @Override
            public boolean handleErrorResponse(VolleyError volleyError) {
                AppUtil.closeWaitDialog();
                // If the parent listener does not handle the error itself, a simple error dialog
                // shows it; returning true marks the error as handled either way.
                if (!super.handleErrorResponse(volleyError)) {
                    AppUtil.showSimpleErrorDialog(activity, volleyError);
                }
                return true;
            }
        };
        service.admin_move_focus_thread(responseListener, errorListener, threadTid, targetFid, reason);
    }

    public static boolean isFocusThread(TThread tThread) {
        if (tThread != null) {
            // The flag is a string, so any value other than exactly "1", including null, counts as
            // not a focus thread.
            return "1".equals(tThread.getIsFocus());
        } else {
            return false;
        }
    }

    public static boolean isMarketingPush(TThread tThread) {
        if (tThread != null) {
            // Same rule as isFocusThread: only the string "1" marks a marketing push thread, and a
            // null thread is false.
            return "1".equals(tThread.getIsMarketingPush());
        } else {
            return false;
        }
    }

    /**
     * Reply of an admin hiding/showing a reply.
     */
    public static void onHiddenReplyResponse(Activity activity, HiddenReplyCallbacks callback, int position, boolean hide, TStatusWrapper wrapper) {
        // Unlike handleHiddenPostResponse, this calls back even when the wrapper or its status is
        // missing, passing a null message, and it does not check the activity.
        AppUtil.closeWaitDialog();
        if (callback != null) {
            callback.onFinished(true, position, hide,
                    wrapper != null && wrapper.getStatus() != null ? wrapper.getStatus().getMessage() : null);
        }
    }
}
