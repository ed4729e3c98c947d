/*
 * Routes a click on one of the authentication footer's sign-in options to the matching static
 * handler on AuthenticationFooterView, passing the stored footer and the clicked view. One class
 * serves every option, and the kind field tells them apart.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.user.component.AuthenticationFooterView;

public final class AuthenticationFooterClickListener implements View.OnClickListener {
    public final int kind;
    public final AuthenticationFooterView footerView;

    public AuthenticationFooterClickListener(AuthenticationFooterView authenticationFooterView, int i) {
        this.kind = i;
        this.footerView = authenticationFooterView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        AuthenticationFooterView target = this.footerView;
        // Kinds 0 to 3 map to email, phone, Facebook and Apple. Every other value, including 4,
        // goes to the open-pass handler.
        switch (i) {
            case 0:
                AuthenticationFooterView.onEmailClicked(target, view);
                return;
            case 1:
                AuthenticationFooterView.onPhoneClicked(target, view);
                return;
            case 2:
                AuthenticationFooterView.onFacebookClicked(target, view);
                return;
            case 3:
                AuthenticationFooterView.onAppleClicked(target, view);
                return;
            default:
                AuthenticationFooterView.onOpenPassClicked(target, view);
                return;
        }
    }
}
