/*
 * Hands out at most one AlertDialog at a time: getDialog returns null while the last one is still
 * showing, and its dismiss listener clears the shared field so the next call builds a new one.
 */
package soldelia.forum.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class SingletonMsgDialog {
    private static AlertDialog _dialog = null;

    public static AlertDialog getDialog(Context context) {
        if (_dialog != null && _dialog.isShowing()) {
            return null;
        }

        _dialog = new AlertDialog.Builder(context).create();
        _dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only the current dialog clears the field.
                if (_dialog == dialog) {
                    _dialog = null;
                }
            }
        });
        return _dialog;
    }
}
