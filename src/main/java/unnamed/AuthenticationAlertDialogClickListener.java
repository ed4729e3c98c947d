/*
 * Routes clicks from the buttons of an authentication alert dialog to one of fourteen static
 * handlers on AuthenticationAlertDialogFragment. One listener class serves every button. The int
 * code fixed at construction picks the handler, and each handler receives the fragment captured
 * here plus the clicked view. A listener built with code 3, for example, calls onConfirmClick when
 * its button is tapped.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.user.AuthenticationAlertDialogFragment;

public final class AuthenticationAlertDialogClickListener implements View.OnClickListener {
    /**
     * Passed unchanged as the first argument of whichever handler runs.
     */
    public final AuthenticationAlertDialogFragment fragment;
    /**
     * Chooses the handler. It is final, so a given listener always calls the same method.
     */
    public final int value;

    public AuthenticationAlertDialogClickListener(AuthenticationAlertDialogFragment authenticationAlertDialogFragment, int value) {
        this.value = value;
        this.fragment = authenticationAlertDialogFragment;
    }

    public final void onClick(View view) {
        switch (this.value) {
            case 0:
                AuthenticationAlertDialogFragment.onUpdateUserClick(this.fragment, view);
                return;
            case 1:
                AuthenticationAlertDialogFragment.onRemoveAuthDataClick(this.fragment, view);
                return;
            case 2:
                AuthenticationAlertDialogFragment.onMigrateCancelClick(this.fragment, view);
                return;
            case 3:
                AuthenticationAlertDialogFragment.onConfirmClick(this.fragment, view);
                return;
            case 4:
                AuthenticationAlertDialogFragment.onCancelCallbackClick(this.fragment, view);
                return;
            case 5:
                AuthenticationAlertDialogFragment.onConfirmCallbackClick(this.fragment, view);
                return;
            case 6:
                AuthenticationAlertDialogFragment.onRedirectLoginClick(this.fragment, view);
                return;
            case 7:
                AuthenticationAlertDialogFragment.onRefreshUserClick(this.fragment, view);
                return;
            case 8:
                AuthenticationAlertDialogFragment.onDismissClick(this.fragment, view);
                return;
            case 9:
                AuthenticationAlertDialogFragment.onBindEmailClick(this.fragment, view);
                return;
            case 10:
                AuthenticationAlertDialogFragment.onShowEdmAlertClick(this.fragment, view);
                return;
            case 11:
                AuthenticationAlertDialogFragment.onSkipClick(this.fragment, view);
                return;
            case 12:
                AuthenticationAlertDialogFragment.onSubscribeEdmClick(this.fragment, view);
                return;
            // Codes 0 to 12 have their own branches; any other value, such as 13 or -1, reaches
            // onCloseClick.
            default:
                AuthenticationAlertDialogFragment.onCloseClick(this.fragment, view);
                return;
        }
    }
}
