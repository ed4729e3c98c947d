/*
 * Checks a password through a remote service and reports the outcome through Callback. check
 * rejects a missing context or callback. fireApi rejects an empty password locally and otherwise
 * sends a request. Its success listener leads to reportPasswordCheckPassed, and its error listener
 * reports the failure message. The remaining helpers prefix text with a warning sign or set text
 * as an input hint.
 */
package soldelia.forum.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.android.volley.VolleyError;

import soldelia.forum.app.R;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;
import unnamed.MultiResultListener;

public class NWPasswordChecker {
    public static final int API_PASSWORD_CHECK_DELAY_TIME = 300;
    private static final String TAG = "NWPasswordChecker";
    /**
     * U+26A0 followed by variation selector U+FE0F, which requests emoji rather than text display.
     */
    static final String EMOJI_YELLOW_WARNING = CommonHelpers.concat2(
            AppUtil.getEmojiByUnicode(0x26A0), AppUtil.getEmojiByUnicode(0xFE0F));

    public static void reportPasswordCheckPassed(String s, final Callback callback, TStatusWrapper rtv) {
        logPasswordCheckPassed(s, callback, rtv);
    }

    public static String getTag() {
        return TAG;
    }

    public static void check(Context context, final String s, final Callback callback) {
        // Returns without calling back, so the caller gets no result for these inputs.
        if (context == null || callback == null) {
            Log.e(TAG, "invalid input param");
            return;
        }

        fireApi(context, s, callback);
    }

    private static void fireApi(final Context context, final String s, final Callback callback) {
        // An empty or null password fails at once with the localized prompt, and no request is
        // made.
        if (context == null || TextUtils.isEmpty(s)) {
            if (callback != null)
                callback.onCheckResult(false, context.getString(R.string.xd_login_pleaseEnterPassword));
            return;
        }
        // The request carries AppUtil.shuffleStr of the password, not the password itself.
        String passwordHash = AppUtil.shuffleStr(TUtil.Null2Str(s));
        // the listener reports a passed check through reportPasswordCheckPassed
        TPhoneService.newInstance(context).emailRegisterCheckPassword(new MultiResultListener(s, callback, 7),
                new ToastErrorListener(context) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                // The base handling runs first. The failure is then logged with the password
                // masked and reported as invalid with the error's message.
                super.handleErrorResponse(error);

                String emsg = VolleyErrorHelper.getMessage(error, context);
                TUtil.logError(NWPasswordChecker.getTag(),
                        LogStringHelpers.concat5("emailRegisterCheckPassword FAILED! [", emsg, "] --> [", "***", "]"));
                if (callback != null)
                    callback.onCheckResult(false, emsg);
                return true;
            }
        },
                TUtil.Null2Str(passwordHash));
    }

    public static String getWarningSignMessage(String msg) {
        String retVal = msg;

        // For example, "Too short" becomes the warning sign, a space and "Too short". Null or
        // empty text is returned unchanged.
        if (!TextUtils.isEmpty(msg)) {
            retVal = CommonHelpers.concat3(EMOJI_YELLOW_WARNING, " ", TUtil.Null2Str(msg));
        }

        return retVal;
    }

    public static void initPlaceholderPasswordHint(Context context, EditText et, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }

        // et is not null-checked, so callers must pass a view.
        et.setHint(msg);

    }

    private static void logPasswordCheckPassed(String s, Callback callback, TStatusWrapper rtv) {
        CommonHelpers.logConcat3("emailRegisterCheckPassword PASSED! --> [", "***", "]", TAG);
        if (callback != null) {
            // A passed check carries a null message.
            callback.onCheckResult(true, null);
        }
    }

    public interface Callback {
        public void onCheckResult(boolean isValid, String emsg);
    }
}
