/*
 * Routes Volley errors to user dialogs. The constructor keeps the application context and, when
 * given an Activity, a weak reference to it, so the listener does not keep that Activity alive.
 * handleErrorResponse checks a custom message first and then a status-coded service error, and
 * returns true once it has dealt with the error. Subclasses call it first and only add their own
 * handling when it returns false.
 */
package soldelia.forum.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.R;
import soldelia.forum.dto.TStatus;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.SingletonMsgDialog;

public class BaseErrorListener implements Response.ErrorListener {
    /**
     * Always the application context, so it is safe to keep longer than the Activity that built
     * the listener.
     */
    private Context context;
    /**
     * Null when the constructor got no Activity; otherwise it may clear once that Activity is
     * collected, so every use re-checks get().
     */
    private WeakReference<Activity> mActivity;

    private String errMsg = null;

    /**
     * A null context falls back to the application context, and the constructor throws only if
     * that is also null.
     */
    public BaseErrorListener(Context context) {
        if (context == null)
            context = BaseApplication.getAppContext();

        if (context == null)
            throw new IllegalStateException("BaseErrorListener init data cannot be NULL");

        this.context = context.getApplicationContext();

        // Tests the context as passed (or the fallback), not the application context stored above,
        // so only a real Activity turns on dialogs.
        if (context instanceof Activity)
            this.mActivity = new WeakReference<>((Activity) context);
    }

    public BaseErrorListener(Context context, String errMsg) {
        this(context);
        this.errMsg = errMsg;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns false for a null error, and for any error that neither a custom message nor the
     * status-code branch below claims.
     */
    public boolean handleErrorResponse(final VolleyError error) {
        if (error != null) {
            if (mActivity != null && mActivity.get() != null && AppUtil.isValidStr(errMsg)) {
                // Try to display the customized error dialog message if it is provided.
                AppUtil.showDlg(mActivity.get(), errMsg);
                return true;
            }

            // Reached when there is no custom message or no live Activity to show it in.
            if (error instanceof NWServiceStatusError) {
                // Check TStatus object.
                TStatus tstatus = ((NWServiceStatusError) error).getTstatus();
                if (tstatus != null) {
                    // Returns true for code "-200" even when no Activity is left to show the
                    // dialog, so subclasses will not handle it a second time.
                    if ("-200".equals(tstatus.getCode())) {
                        if (mActivity != null && mActivity.get() != null) {
                            AlertDialog msgDialog = SingletonMsgDialog.getDialog(mActivity.get());
                            if (msgDialog != null) {
                                // The shared dialog is made non-cancelable so the user must press
                                // the OK button, which only closes it.
                                msgDialog.setCancelable(false);
                                msgDialog.setMessage(tstatus.getMessage());
                                msgDialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.xd_general_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                msgDialog.show();
                            }
                        }
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handleErrorResponse(error);
    }
}
