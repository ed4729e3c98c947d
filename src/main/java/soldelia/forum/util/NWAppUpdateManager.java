/*
 * Checks a remote update description against the installed app version and, when the installed
 * version is older than the remote one, shows a dialog that cannot be cancelled and whose buttons
 * call the caller's listeners. Versions below the remote force-update minimum get only the
 * update-now button. The dialog is held in a static weak reference, so a later check or
 * dismissDialog closes it before another one is shown.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.R;
import soldelia.forum.dto.TAppUpdate;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

import unnamed.CommonHelpers;

public class NWAppUpdateManager {
    private static final String TAG = "NWAppUpdateManager";
    /**
     * Weak so the static field does not keep the dialog, and through it the activity, alive. Once
     * the dialog is collected, dismissDialog finds nothing to close.
     */
    private static WeakReference<AlertDialog> mAlertDialog;

    public static void dismissDialog() {
        if (mAlertDialog != null && mAlertDialog.get() != null) {
            mAlertDialog.get().dismiss();
            // Clearing and nulling the reference makes a second call a no-op.
            mAlertDialog.clear();
            mAlertDialog = null;
        }
    }

    /**
     * Builds a key from the version and the MD5 of the content. For example, version "3.2" gives
     * "3.2_" followed by the content hash, so a change to either part yields a new key. A null
     * update gives null.
     */
    private static String getLastReadComparsionStr(TAppUpdate theUpdate) {
        String retVal = null;

        if (theUpdate != null) {
            retVal = theUpdate.getVersion() + "_" +
                    StringCodec.md5sum(theUpdate.getContent());
        }

        CommonHelpers.logConcat3("getLastReadComparsionStr() [", retVal, "]", TAG);

        return retVal;
    }

    public static boolean isUpdateNeeded(Activity activity, TAppUpdate theUpdate,
                                         DialogInterface.OnClickListener listener_update_now,
                                         DialogInterface.OnClickListener listener_update_later) {
        boolean retVal = false;

        if (activity != null && theUpdate != null) {
            // DefaultArtifactVersion compares Maven-style, numerically part by part, so "1.10"
            // ranks above "1.9".
            DefaultArtifactVersion localVer = new DefaultArtifactVersion(
                    TUtil.getVersion(BaseApplication.getAppContext()));
            DefaultArtifactVersion latestVer = new DefaultArtifactVersion(theUpdate.getVersion());
            DefaultArtifactVersion minVer = new DefaultArtifactVersion(theUpdate.getLastForceUpdateVersion());

            TUtil.printMessage(TAG, String.format("Local[%s] <-> Remote[%s], Min[%s]", localVer, latestVer, minVer));

            // Example: with minimum 1.3 and latest 1.5, local 1.2 gets a forced dialog and local
            // 1.4 gets both buttons. Local 1.5 shows nothing and returns false.
            boolean isStrongUpdate = (localVer.compareTo(minVer) < 0);
            if (localVer.compareTo(latestVer) < 0) {
                retVal = true;
                getLastReadComparsionStr(theUpdate);

                // Closes any earlier dialog so the static reference tracks only the new one.
                dismissDialog();

                String title = TUtil.Null2Str(theUpdate.getTitle());
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                if (title.length() > 0)
                    builder.setTitle(title);
                builder.setMessage(theUpdate.getContent());
                builder.setPositiveButton(activity.getString(R.string.xd_general_updateNow), listener_update_now);

                // only "Force Update Version" supports strong-update.
                if (!isStrongUpdate) {
                    builder.setNegativeButton(activity.getString(R.string.xd_general_updateLater), listener_update_later);
                }

                mAlertDialog = new WeakReference<AlertDialog>(builder.create());
                mAlertDialog.get().show();
            }
        }

        return retVal;
    }

}
