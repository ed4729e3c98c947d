/*
 * Routes a click to one of two static handlers of the phone-binding suggestion dialog fragment,
 * passing the fragment and the clicked view, so one class serves both buttons.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.user.AuthenticationPhoneBindSuggestionAlertDialogFragment;

public final class AuthenticationPhoneBindClickListener implements View.OnClickListener {
    /**
     * Only 0 selects onAlertButtonClick, and any other value, not just 1, selects
     * onCancelButtonClick.
     */
    public final int selector;
    public final AuthenticationPhoneBindSuggestionAlertDialogFragment fragment;

    public AuthenticationPhoneBindClickListener(AuthenticationPhoneBindSuggestionAlertDialogFragment authenticationPhoneBindSuggestionAlertDialogFragment, int i) {
        this.selector = i;
        this.fragment = authenticationPhoneBindSuggestionAlertDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.selector;
        AuthenticationPhoneBindSuggestionAlertDialogFragment authenticationPhoneBindSuggestionAlertDialogFragment = this.fragment;
        switch (i) {
            case 0:
                // The handlers are static, so the fragment held by this listener is passed in
                // explicitly as the first argument.
                AuthenticationPhoneBindSuggestionAlertDialogFragment.onAlertButtonClick(authenticationPhoneBindSuggestionAlertDialogFragment, view);
                return;
            default:
                AuthenticationPhoneBindSuggestionAlertDialogFragment.onCancelButtonClick(authenticationPhoneBindSuggestionAlertDialogFragment, view);
                return;
        }
    }
}
