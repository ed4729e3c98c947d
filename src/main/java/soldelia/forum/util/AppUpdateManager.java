/*
 * Shows an update dialog when the remote version is above the installed one, and keeps a
 * preferences entry recording which release notice was already shown. The entry joins the remote
 * version with an MD5 of the notice text, so new text for the same version counts as unread. The
 * dialog is held through a static weak reference so that dismissDialog can close it later.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

import soldelia.forum.app.App;
import soldelia.forum.app.R;
import soldelia.forum.dto.TAppUpdate;

public class AppUpdateManager
{
	public static final String PREF_FILENAME          = "appupdate-v2";
	public static final String PREF_KEY_LAST_READ_NOTICE  = "last_read_notice";
	private static final String TAG = "AppUpdateManager";
	
	private static WeakReference<AlertDialog> dialogRef = null;
	/**
	 * Deleting the entry makes the next check treat the notice as unread. With a null context,
	 * preferences are untouched and the result is false.
	 */
	protected static boolean remove(Context context)
	{
		boolean result = false;
		if (context != null)
		{
			result = PrefUtil.remove(context, PREF_FILENAME, PREF_KEY_LAST_READ_NOTICE);
		}

		TUtil.log(TAG, ">>> remove() success: " + result);
		return result;
	}
	
	/**
	 * Returns true only when the dialog is shown. Versions are compared part by part as numbers,
	 * so "1.2.3" is accepted and "1.10" is above "1.9".
	 */
	public static boolean isUpdateNeeded(Activity activity, TAppUpdate appUpdate, DialogInterface.OnClickListener onClickUpdateListener, DialogInterface.OnClickListener onClickCancelListener)
	{
		if (activity == null || appUpdate == null) return false;
		
		DefaultArtifactVersion remoteVersion = new DefaultArtifactVersion(appUpdate.getVersion());
		DefaultArtifactVersion localVersion = new DefaultArtifactVersion(TUtil.getVersion(App.getAppContext()));
		DefaultArtifactVersion minUpdateVersion = new DefaultArtifactVersion(appUpdate.getLastForceUpdateVersion());
		
		TUtil.printMessage(TAG, String.format("Local[%s] <-> Remote[%s], Min[%s]", localVersion, remoteVersion, minUpdateVersion));

		// A dialog left from an earlier call is closed first, even when no update turns out to be
		// needed.
		dismissDialog();
		if (remoteVersion.compareTo(localVersion) > 0)
		{
			// A local version below the minimum makes the update forced: the read-notice check is
			// skipped and the dialog gets no cancel button.
			boolean allowReject = localVersion.compareTo(minUpdateVersion) >= 0;
			final String FORMAT = "%s_%s"; // version_hash hex codes

			// This local shadows the constant of the same name, which is why the key is read below
			// through the class name.
			String PREF_KEY_LAST_READ_NOTICE = null;
			if (activity != null)
			{
				PREF_KEY_LAST_READ_NOTICE = PrefUtil.getString(activity, PREF_FILENAME, AppUpdateManager.PREF_KEY_LAST_READ_NOTICE);
			}
			TUtil.log(TAG, ">>> load() data: " + PREF_KEY_LAST_READ_NOTICE);

			String lastReadVersionStr = null;
			if (appUpdate != null)
			{
				lastReadVersionStr = String.format(FORMAT, appUpdate.getVersion(), StringCodec.md5sum(appUpdate.getContent()));
			}
			TUtil.log(TAG, String.format("getLastReadComparsionStr() [%s]", lastReadVersionStr));
			
			if (allowReject)
			{
				if (PREF_KEY_LAST_READ_NOTICE != null)
				{
					if (PREF_KEY_LAST_READ_NOTICE.equals(lastReadVersionStr))
					{
						TUtil.log(TAG, String.format("isUpdateNeeded() user has already read this release notice for version %s, no alert is needed.", appUpdate.getVersion()));
						return false;
					}
				}
			}

			// Store the current notice data into prefs.
			String data = lastReadVersionStr;

			// Saved before the dialog shows, so a notice that can be rejected appears once for
			// each version and text, whichever button is chosen.
			TUtil.log(TAG, ">>> save() data: " + data);

			if (activity != null)
			{
				PrefUtil.setString(activity, PREF_FILENAME, AppUpdateManager.PREF_KEY_LAST_READ_NOTICE, data);
			}

			AlertDialog.Builder alertBuilder = null;
			String title = TUtil.Null2Str(appUpdate.getTitle());

			alertBuilder = new AlertDialog.Builder(activity);
			// Not cancelable, so back presses and outside taps do not close it; the user must pick
			// a button.
			alertBuilder.setCancelable(false);

			// Set the title only if one is given.
			if (title.length() > 0) alertBuilder.setTitle(title);

			// Set the content
			alertBuilder.setMessage(appUpdate.getContent());

			// Set Update button
			alertBuilder.setPositiveButton(activity.getString(R.string.xd_general_updateNow), onClickUpdateListener);

			// Cancel Button
			if (allowReject) alertBuilder.setNegativeButton(activity.getString(R.string.xd_general_updateLater), onClickCancelListener);

			// Update Dialog
			AlertDialog updateAlert = alertBuilder.create();

			dialogRef = new WeakReference<AlertDialog>(updateAlert);
			dialogRef.get().show();
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static void dismissDialog()
	{
		if (dialogRef != null && dialogRef.get() != null)
		{
			dialogRef.get().dismiss();
			dialogRef.clear();
			dialogRef = null;
		}
	}
}
