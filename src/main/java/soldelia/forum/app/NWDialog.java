/*
 * Shows a modal message with an icon, a confirm button and an optional cancel button, built by one
 * of three factories that store the message and icon in the fragment arguments. Button texts and
 * callbacks come through setters and must be set before the view exists, because onViewCreated
 * reads them once while binding the views found in onCreateView. Each button click closes the
 * dialog and then runs its callback.
 */
package soldelia.forum.app;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import soldelia.forum.util.user.AuthenticationFun;

/**
 * The messaging dialog which shows a message with an icon, a confirm button and an optional
 * cancel button. It is a 'DialogFragment', so it follows the fragment's life-cycle.
 */
public class NWDialog extends DialogFragment {

    /**
     * Keys into the arguments bundle; each factory writes exactly one of the three message keys
     * plus the icon key.
     */
    public static final String EXTRA_MESSAGE = "nw-dialog-message";
    public static final String EXTRA_MESSAGE_CHAR_SEQUENCE = "nw-dialog-message-char-sequence";
    public static final String EXTRA_RES_MESSAGE_ID = "nw-dialog-message-id";
    public static final String EXTRA_RES_ICON_ID = "nw-dialog-icon-id";

    /**
     * Found in onCreateView and bound in onViewCreated, so they stay null until the view exists.
     */
    TextView tvMessage;
    TextView btnConfirm;
    TextView btnCancel;
    IconView imgIcon;

    /** For whether to fire cancel callback when the dialog's view is destroyed. */
    private Boolean dismissTriggerCancelCb = false;

    /** Custom text for confirm & cancel button. */
    private String confirmText;
    private String cancelText;

    private OnButtonClicked callback;
    /**
     * Run by the cancel button, and also from onDestroyView while dismissTriggerCancelCb is true;
     * may be null.
     */
    private OnButtonClicked cancelCallback;

    public interface OnButtonClicked {
        void onButtonClicked();
    }

    /**
     * The framework recreates fragments through this no-argument constructor, which is why the
     * factories pass data through the arguments bundle.
     */
    public NWDialog() {
    }

    /** Message string resource ID**/
    public static NWDialog newInstance(@StringRes int messageId, @DrawableRes int iconResourceId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_RES_ICON_ID, iconResourceId);
        args.putInt(EXTRA_RES_MESSAGE_ID, messageId);

        NWDialog dialog = new NWDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /** Message plain text **/
    public static NWDialog newInstance(String messageText, @DrawableRes int iconId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_RES_ICON_ID, iconId);
        args.putString(EXTRA_MESSAGE, messageText);

        NWDialog dialog = new NWDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /** Message plain text with styled text such as HTML**/
    public static NWDialog newInstance(CharSequence sequence, @DrawableRes int iconId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_RES_ICON_ID, iconId);
        args.putCharSequence(EXTRA_MESSAGE_CHAR_SEQUENCE, sequence);

        NWDialog dialog = new NWDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        // Clearing the window background leaves only the inflated layout visible instead of the
        // default window frame.
        if(getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragmemt_dialog, container, false);

        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        btnConfirm = (TextView) view.findViewById(R.id.btnConfirm);
        btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        imgIcon = (IconView) view.findViewById(R.id.imgIcon);

        return view;
    }

    /**
     * This function will be called every time NW_Dialog is closed, no matter it is triggered
     * by 'confirm' or 'cancel' button.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // With the flag set, any destruction of the view fires the cancel callback, a confirm
        // click included; handleCancelClick clears the flag first so its callback fires only once.
        if(dismissTriggerCancelCb) {
            if(cancelCallback!=null)
                cancelCallback.onButtonClicked();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // Without arguments there is no message or icon to show, so the dialog closes itself at
        // once.
        if(args==null) {
            closeDialog();
            return;
        }

        /** 1. Set text message **/
        if(args.containsKey(EXTRA_RES_MESSAGE_ID)) {
            int messageId = args.getInt(EXTRA_RES_MESSAGE_ID);
            tvMessage.setText(getString(messageId));
        }

        // A plain string would override a resource message, but each factory sets only one of
        // these keys.
        if(args.containsKey(EXTRA_MESSAGE)) {
            String message = args.getString(EXTRA_MESSAGE);
            tvMessage.setText(message);
        }
        else if(args.containsKey(EXTRA_MESSAGE_CHAR_SEQUENCE)) {
            CharSequence sequence = args.getCharSequence(EXTRA_MESSAGE_CHAR_SEQUENCE);
            tvMessage.setText(sequence);
            // LinkMovementMethod makes link spans in the styled text clickable.
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /** 2. Set icon **/
        int iconId = args.getInt(EXTRA_RES_ICON_ID);
        if(iconId == R.drawable.sorry) {
            // 'Sorry' icon's color does NOT follow our app color.
            imgIcon.resetIconColor();
        }
        imgIcon.updateIcon(getContext(), iconId);

        /** 3. Set action buttons **/
        if(confirmText != null) {
            btnConfirm.setText(confirmText);
        }
        btnConfirm.setOnClickListener(this::handleConfirmClick);

        // The cancel button appears and gets a listener only when cancelText was set; otherwise it
        // keeps its layout visibility.
        if(cancelText != null) {
            btnCancel.setText(cancelText);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(this::handleCancelClick);
        }
    }

    private void handleConfirmClick(View v) {
        closeDialog();
        if(callback!=null)
            callback.onButtonClicked();
    }

    private void handleCancelClick(View v) {
        dismissTriggerCancelCb = false;
        closeDialog();
        if(cancelCallback!=null)
            cancelCallback.onButtonClicked();
    }

    private void closeDialog() {
        // When AuthenticationFun reports the host activity invalid, the dismissal is skipped and
        // the dialog stays open, though the click handlers still run their callbacks.
        if(AuthenticationFun.isActivityInvalid(getActivity()))
            return;
        dismiss();
    }

    public void setCallback(OnButtonClicked callback) {
        this.callback = callback;
    }

    public void setCancelCallback(OnButtonClicked cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * True makes every view destruction, not only the cancel button, run cancelCallback.
     */
    public void setDismissTriggerCancelCb(Boolean dismissTriggerCancelCb) {
        this.dismissTriggerCancelCb = dismissTriggerCancelCb;
    }
}
