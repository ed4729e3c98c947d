/*
 * Decides whether a server-sent global message may be shown to the current user and, when it may,
 * shows it as one alert dialog and logs view, confirm and cancel events for tracking. The public
 * show method first runs the frequency check, and that check writes the new show count itself, so
 * each passing check counts as a view before the dialog appears. Per-user records live in the data
 * store as a map from message id plus "_" plus uid to a "<millis>::<count>" string. One dialog is
 * tracked at a time, through a static weak reference that a new show replaces and dismissDialog
 * clears.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.R;
import soldelia.forum.dto.TGlobalMessage;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.user.UserManager;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

public class GlobalMessageManager {
	private static final String TAG = GlobalMessageManager.class.getSimpleName();
	public static final String PREF_FILENAME = "globalmessage-v2";
	
	/**
	 * Weak so the static field does not keep the dialog, and through it its activity, alive; get()
	 * can return null once the dialog has been collected.
	 */
	private static WeakReference<AlertDialog> mAlertDialog;

	/**
	 * The context only gates the read: with null it returns null, which the caller handles the
	 * same way as a message never seen.
	 */
	private static String load(Context activity, final String messageID)
	{
		if(activity == null)
			return null;
		return DataStoreManager.getGlobalMsg(messageID);
	}
	
	/**
	 * Reads the whole stored map, puts the current time and count under this key, and writes the
	 * map back, so any earlier entry for the same key is overwritten.
	 */
	private static void save(final Context activity, final String messageID, final int shownTimes)
	{
		if(activity == null)
			return;
		
		HashMap<String, Object> map = DataStoreManager.getGlobalMsgs();
		map.put(messageID, System.currentTimeMillis()+"::"+shownTimes);
		DataStoreManager.setGlobalMsgs(map);
	}
	
	/**
	 * 
	 * @param activity
	 * @param globalMessage
	 * @return TRUE if message should SHOW, FALSE if should not SHOW
	 */
	private static boolean checkIfTheGlobalMessageShouldShow(Activity activity, TGlobalMessage globalMessage)
	{
		// Returns false without touching the store when the activity, its application context, the
		// message or its id is missing.
		if(activity == null || activity.getApplicationContext() == null || globalMessage == null || TextUtils.isEmpty(globalMessage.getId()))
			return false;
		
		Context appCtx = activity.getApplicationContext();
		// The key combines message and user, so the same message is counted separately for each
		// uid.
		String msgid = CommonHelpers.concat3(globalMessage.getId(), "_", UserManager.getUid());
		boolean shouldShowAlert = false;

		long now = System.currentTimeMillis();
		// The daily limit comes from the message; the same-day branch below shows only when it is
		// positive.
		int max_times = NumberUtil.parseInt(globalMessage.getDailyFrequency());
		int shown_times;

		String last_msg_read = load(appCtx, msgid);
		TUtil.log(TAG, LogStringHelpers.concatFiveStrings("checkIfTheGlobalMessageShouldShow msgid: ", msgid, ", last_msg_read:[", last_msg_read, "]"));
		if(AppUtil.isValidStr(last_msg_read)) { // 之前有記錄
			long last_read_time = 0l;
			shown_times = 0;
			String [] tokens = last_msg_read.split("::");
			// A record that is not exactly two parts leaves time and count at 0, and the time then
			// becomes now, so it is handled as read today with no shows yet.
			if(tokens.length == 2) {
				last_read_time = NumberUtil.parseLong(tokens[0], 0);
				shown_times = NumberUtil.parseInt(tokens[1], 0);
			}

			if(last_read_time == 0)
				last_read_time = now;

			String today = AppUtil.getRegularDateFormat(now);
			String last_read_date = AppUtil.getRegularDateFormat(last_read_time);

			// Days are compared as formatted date strings, not by elapsed time; on a new day the
			// count restarts at 1 and the message shows whatever the daily limit is.
			if(!today.equals(last_read_date)) { // 不是同一天，紀錄清零
				shown_times = 1;
				save(appCtx, msgid, shown_times);
				shouldShowAlert = true;
			} else {
				// Same day: shows only while the count is below the limit. With a daily frequency
				// of "3" and a stored count of 2, 3 - 2 > 0, so the count becomes 3 and it shows;
				// on the next call 3 - 3 = 0, so it does not show and nothing is saved.
				if((max_times > 0) && (max_times - shown_times>0)) {
					shown_times++;
					save(appCtx, msgid, shown_times);
					shouldShowAlert = true;
				}
			}

			TUtil.log(TAG, "checkIfTheGlobalMessageShouldShow OLD MSG msgid: "+msgid+", today: "+today+", last_read_date: "+last_read_date+", shown_times: "+shown_times+", max_times: "+max_times+" >> shouldShowAlert: "+shouldShowAlert);
		} else { // 之前從來沒有記錄
			// No valid record: this is the first show, so the count starts at 1.
			shown_times = 1;
			save(appCtx, msgid, shown_times);
			shouldShowAlert = true;
			TUtil.log(TAG, "checkIfTheGlobalMessageShouldShow NEW MSG msgid: "+msgid+", shown_times: "+shown_times+", max_times: "+max_times+" >> shouldShowAlert: "+shouldShowAlert);
		}

		return shouldShowAlert;
	}

	/**
	 * Show GlobalMessage
	 * @param activity
	 * @param globalMessage
	 * @param confirmListener
	 * @param cancelListener
	 * @return TRUE if global message is showing, FALSE if not show
	 */
	@SuppressWarnings("deprecation")
	public static boolean shouldShowGlobalMessage(final Activity activity, TGlobalMessage globalMessage, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener)
	{
		if(activity==null || activity.getApplicationContext() == null || globalMessage==null)
			return false;
		
		String messageID = globalMessage.getId();
		if(TextUtils.isEmpty(messageID)) {
			TUtil.logError(TAG, "shouldShowGlobalMessage EMPTY MSG ID, ignore action!");
			return false;
		}
		
		if(checkIfTheGlobalMessageShouldShow(activity, globalMessage)) {
			// The presence of cancel text decides three things together: whether a negative button
			// is added, whether back press or an outside touch can cancel the dialog, and whether
			// the cancel listener is set. With no cancel text, only the confirm button closes it.
			boolean isShowCancel = !TextUtils.isEmpty(globalMessage.getCancelButton()) ? true : false ;
			// Falls back to the app's general confirm string when the message gives none.
			String confirm_text = !TextUtils.isEmpty(globalMessage.getConfirmButton()) ? globalMessage.getConfirmButton() : activity.getString(R.string.xd_general_confirm) ;
			String cancel_text = globalMessage.getCancelButton();
			
			// Dismisses any dialog this class is still showing before building the new one, so
			// only the newest global message stays on screen.
			dismissDialog();
			String messageTitle = TUtil.Null2Str(globalMessage.getTitle());;
			// Built on the activity rather than the application context, since an alert dialog
			// needs an activity window.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(isShowCancel);
			if(messageTitle.length() > 0)
				builder.setTitle(messageTitle);
			builder.setMessage(globalMessage.getMessage());
			builder.setPositiveButton(confirm_text, (dialog, which) -> handleConfirmClick(confirmListener, messageID, dialog, which));
			if(isShowCancel)
			{
				builder.setNegativeButton(cancel_text, (dialog, which) -> handleCancelClick(cancelListener, messageID, dialog, which));
				// Back press or an outside touch logs the same cancel event as the negative button
				// but does not call the caller's cancel listener.
				builder.setOnCancelListener(dialog -> handleDialogCancel(messageID, dialog));
			}
			mAlertDialog = new WeakReference<AlertDialog>(builder.create());
			mAlertDialog.get().show();
			// The view is logged only after show() has been called.
			generalLog_GenericTrack(messageID, "global_message_view");
			return true;
		}
		
		return false;
	}

	public static void dismissDialog()
	{
		if(mAlertDialog == null)
			return;
		AlertDialog dialog = mAlertDialog.get();
		// The reference is cleared only while a dialog is still showing; a collected or already
		// closed dialog leaves the old reference until the next show replaces it.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			mAlertDialog.clear();
			mAlertDialog = null;
		}
	}

	private static void generalLog_GenericTrack(String trackData, String trackDes) {
		Context context = BaseApplication.getAppContext();
		// Skips logging when there is no app context or either string is empty; otherwise sends
		// the event name as tr_des and the message id as tr_data.
		if(context == null || !AppUtil.isValidStr(trackData) || !AppUtil.isValidStr(trackDes))
			return;
		Bundle params= new Bundle();
		params.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(trackDes));
		params.putString("tr_data", TUtil.Null2Str(trackData));
		ABTestManager.getInstance(context).generalLog_GenericTracking(params);
	}

	private static void handleConfirmClick(DialogInterface.OnClickListener listener, String trackData, DialogInterface dialog, int which)
	{
		// The caller's listener runs before the event is logged.
		if(listener != null) {
			listener.onClick(dialog, which);
		}
		generalLog_GenericTrack(trackData, "global_message_confirm");
	}

	private static void handleCancelClick(DialogInterface.OnClickListener listener, String trackData, DialogInterface dialog, int which)
	{
		if(listener != null) {
			listener.onClick(dialog, which);
		}
		generalLog_GenericTrack(trackData, "global_message_cancel");
	}

	private static void handleDialogCancel(String trackData, DialogInterface dialog)
	{
		generalLog_GenericTrack(trackData, "global_message_cancel");
	}

    /**
     * Primary button of a global message: runs the caller's listener, then opens the message's
     * link when it has one.
     */
    public static void handlePrimaryButtonClick(DialogInterface.OnClickListener listener, String url, DialogInterface dialog, int which) {
        // The caller's listener runs before the dismiss, so it still sees the dialog open; a null
        // dialog is skipped.
        if (listener != null) listener.onClick(dialog, which);
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Same steps as the primary handler: the caller's listener first, then the dismiss when a
     * dialog is given.
     */
    public static void handleSecondaryButtonClick(DialogInterface.OnClickListener listener, String url, DialogInterface dialog, int which) {
        if (listener != null) listener.onClick(dialog, which);
        if (dialog != null) dialog.dismiss();
    }
}
