/*
 * Tracks, per forum ID, that the forum-rule reminder was turned off, as a map from forum ID to the
 * time in seconds kept through DataStoreManager. saveReminderDisabled writes the current time
 * under the ID and isReminderDisabled checks whether an entry exists.
 * checkIfAllReminderDisabledShouldBeReset drops the entry when the forum's lastmod compares later
 * than the saved value, so the reminder shows again. Instances come from getInstance, which keeps
 * one shared instance until destroy clears it.
 */
package soldelia.forum.util;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;

import soldelia.forum.util.datastore.DataStoreManager;

public class ReminderForumRuleManager {
	private static String TAG = ReminderForumRuleManager.class.getSimpleName();
	private static ReminderForumRuleManager sManager = null;
	Context context;

	/**
	 * Removes the forum's disabled reminder from prefs if the saved timestamp is invalid or EARLIER than lastmod,
	 * so the reminder can be shown again.
	 * @param fid 		forum ID
	 * @param lastmod	last modified timestamp
	 */
	public static void checkIfAllReminderDisabledShouldBeReset(String fid, String lastmod) {
		if (lastmod == null) return;
		try {
			Number forumLastMod = DataStoreManager.getFidForumRuleReminder(fid);
			// The check compares strings, not numbers: lastmod "200" against a saved 150 gives
			// "200" > "150", so the entry is removed. A saved value whose text is not valid also
			// forces removal.
			if (forumLastMod != null && (!AppUtil.isValidStr(forumLastMod.toString()) || lastmod.compareTo(forumLastMod.toString()) > 0)) {
				// The whole map is read, changed and written back, replacing the stored map.
				HashMap<String, Number> forumReminderMap = (HashMap)DataStoreManager.getForumRuleReminder();
				forumReminderMap.remove(fid);
				DataStoreManager.setForumRuleReminder(forumReminderMap);
				TUtil.logError(TAG, String.format("checkIfAllReminderDisabledShouldBeReset reset DONE, savedLastMod: %s, lastmod: %s", forumLastMod, lastmod));
			} else {
				TUtil.log(TAG, String.format("checkIfAllReminderDisabledShouldBeReset up-to-date! savedLastMod: %s, lastmod: %s", forumLastMod, lastmod));
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, leaving the stored map as it was.
			TUtil.printException(e);
		}
	}

	public static void clearAllPrefs() {
		try {
			// Storing an empty map means no forum counts as disabled afterwards.
			DataStoreManager.setForumRuleReminder(new HashMap<>());
		} catch (Exception e) {
			TUtil.printException(e);
		}
	}

	/**
	 * Built lazily on first call; synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized ReminderForumRuleManager getInstance(@NonNull Context ctx) {
		if (sManager == null) {
			sManager = new ReminderForumRuleManager(ctx);
			TUtil.log(TAG, "created new instance!");
		}
		return sManager;
	}

	public synchronized void destroy() {
		// Only the static reference is cleared, so the next getInstance builds a new instance.
		sManager = null;
		TUtil.logError(TAG, "destroy() done");
	}

	private ReminderForumRuleManager(@NonNull Context ctx) {
		if (ctx == null) {
			throw new IllegalStateException("ReminderForumRuleManager init data cannot be null.");
		}

		context = ctx;
	}

	public boolean isReminderDisabled(String fid) {
		// Only whether an entry exists matters; the saved time is not read here.
		boolean b = context != null && fid != null && DataStoreManager.getFidForumRuleReminder(fid) != null;
		TUtil.log(TAG, "isReminderDisabled(" + fid + "): " + b);
		return b;
	}

	public void saveReminderDisabled(String fid) {
		if (context == null) return;
		if (fid != null) {
			HashMap<String, Number> forumReminderMap = (HashMap)DataStoreManager.getForumRuleReminder();
			// Stored in whole seconds, so 12345678 ms is saved as 12345.
			forumReminderMap.put(fid, System.currentTimeMillis() / 1000);
			DataStoreManager.setForumRuleReminder(forumReminderMap);
			TUtil.log(TAG, "saveReminderDisabled() fid: " + fid);
		}
	}
}
