/*
 * Shows an intro dialog that closes on its close button, a tap outside or a cancel. When it is
 * dismissed with the do-not-show checkbox checked, it marks the "ViewThreadSubscribeAuthorOnly"
 * tutorial as fired.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import soldelia.forum.util.TutorialShowcaseManager;

public class DlgIntroAuthorOnlyNotification extends Dialog {
    public DlgIntroAuthorOnlyNotification(Activity activity) {
        super(activity, R.style.TransparentDialog);
        // With a null activity the constructor returns before any setup, so no content view,
        // animation or listeners are attached.
        if (activity == null) return;

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        getWindow().getAttributes().windowAnimations = R.style.GrowFromMiddleDialogAnimation;
        final View view = activity.getLayoutInflater().inflate(R.layout.dlg_intro_author_only_notification, null);
        setContentView(view);

        view.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final CheckBox cbDoNotShow = (CheckBox) view.findViewById(R.id.cbDoNotShow);

        // The dismiss listener reads the checkbox whichever way the dialog closes, so the flag is
        // saved only if the box is checked at that moment.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cbDoNotShow != null && cbDoNotShow.isChecked()) {
                    TutorialShowcaseManager.getInstance(activity);
                    TutorialShowcaseManager.setFired(activity, "ViewThreadSubscribeAuthorOnly");
                }
            }
        });
    }
}
