/*
 * Turns a request failure into a message string for the user. getMessage tests the error against a
 * fixed order of categories: timeout, then server or auth failure, then network failure, then
 * service status error, then parse error. Anything that does not match falls through to the
 * error's own message. An HTTP status from the Volley NetworkResponse is appended in brackets when
 * one is available.
 */
package soldelia.forum.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import soldelia.forum.app.R;
import soldelia.forum.dto.TStatus;
import soldelia.forum.exception.NWServiceStatusError;

public class VolleyErrorHelper {

    public static String getMessage(Object error, Context context) {
        // With no context there are no resources to read, so an empty string is returned.
        if (context == null)
            return "";

        if (error == null)
            return context.getResources().getString(R.string.xd_general_unknownStatus);

        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.xd_general_server_error2);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            // -1 marks "no status", and only a positive code is shown below.
            int errCode = -1;

            // add error code for informative reason
            if (error instanceof VolleyError) {
                NetworkResponse networkResponse = ((VolleyError) error).networkResponse;
                if (networkResponse != null)
                    errCode = networkResponse.statusCode;
            }

            String strMsg = context.getResources().getString(R.string.xd_general_noNetwork);
            // For example, a NetworkError whose response has status 503 gives the no-network text
            // followed by " [503]". Without a response, only the text is returned.
            if (errCode > 0)
                return strMsg + " [" + errCode + "]";
            else
                return strMsg;
        } else if (error instanceof NWServiceStatusError) {
            NWServiceStatusError newError = (NWServiceStatusError) error;
            TStatus tStatus = newError.getTstatus();
            // If the status object is null, control leaves this chain and reaches the generic
            // fallback below.
            if (tStatus != null) {
                String strType = tStatus.getType();
                String strCode = tStatus.getCode();
                String strTCode = tStatus.getMessage();
                TUtil.logError("ERROR: [" + strType + "|" + strCode + "] " + strTCode);

                String msg = TUtil.Null2Str(tStatus.getMessage());
                // An empty status message is replaced by the no-status text, so the user never
                // sees a blank message.
                if (msg.length() <= 0) {
                    // error msg is not available
                    String errMsg = context.getResources().getString(R.string.xd_general_noStatus);
                    return errMsg;
                }

                return msg;
            }
        } else if (error instanceof ParseError) {
            // data corrupted
            return context.getResources().getString(R.string.xd_general_dataLoadingFail);
        }

        // not sure what happened here
        String msg;
        if (error instanceof VolleyError)
            msg = TUtil.Null2Str(((VolleyError) error).getMessage());
        else
            msg = null;
        // An error that is not a VolleyError leaves msg null, and that null is returned. A Volley
        // error with an empty message gets the unknown-status text instead.
        if (msg != null && msg.length() < 1) {
            // error msg is not available
            String errMsg = context.getResources().getString(R.string.xd_general_unknownStatus);
            return errMsg;
        }

        return msg;
    }

    private static String handleServerError(Object error, Context context) {

        // The cast holds because isServerProblem admits only ServerError and AuthFailureError,
        // both of which are Volley errors.
        VolleyError volleyError = (VolleyError) error;

        NetworkResponse response = volleyError.networkResponse;
        if (response != null) {
            String msg;
            msg = context.getResources().getString(R.string.xd_general_server_error2);
            // For example, a response with status 500 gives the server-error text followed by "
            // [500]". An error without a response gets the unknown-status text.
            return msg + " [" + response.statusCode + "]";
        }

        return context.getResources().getString(R.string.xd_general_unknownStatus);
    }

    public static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    public static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }
}
