/*
 * Forwards a click to one of six handlers, each given the clicked view and the single stored
 * target cast to the type that handler needs. classId and target must be paired when the instance
 * is built: 0 needs NavDirections, 4 a QRcodeCaptureActivity, 10 an AppCompatButton, 12 an
 * AuthenticationPhoneVerifyFragment, 16 an EmoKeyboardView and 20 a Function0. A target of another
 * type throws ClassCastException on click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.google.android.play.core.appupdate.AppUpdateManager;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.barcodereader.QRcodeCaptureActivity;
import soldelia.forum.app.bookmark.BookmarksFidItemEmptyAdapter;
import soldelia.forum.app.databinding.ViewAuthenticationInputPhoneBinding;
import soldelia.forum.app.databinding.ViewAuthenticationInputUsernameBinding;
import soldelia.forum.app.donate.CandyPacksDialogFragment;
import soldelia.forum.app.donate.ThreadHighlightsRecyclerViewAdapter;
import soldelia.forum.app.post.CodeTagEditDialog;
import soldelia.forum.app.post.PostWebViewThreadFooterAdapter;
import soldelia.forum.app.setting.SettingsNotificationFragment;
import soldelia.forum.app.user.AuthenticationAccountBindFragment;
import soldelia.forum.app.user.AuthenticationPhoneVerifyFragment;
import soldelia.forum.app.user.component.AuthenticationInputPhoneView;
import soldelia.forum.app.user.component.AuthenticationInputUsernameView;
import soldelia.forum.keyboard.EmoKeyboardView;
import soldelia.forum.util.InAppUpdateManager;
import soldelia.forum.util.common.AnimUtil;
import soldelia.forum.util.post.PostAdminActionUtil;

public final class ViewClickDispatcher2 implements View.OnClickListener {
    public final int classId;
    public final Object target;

    public ViewClickDispatcher2(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int classId = this.classId;
        Object target = this.target;
        // Only 0, 4, 10, 12, 16 and 20 are here; the rest and the former catch-all are in
        // ViewClickDispatcher2Internal, out of the build, so any other classId does nothing.
        switch (classId) {
            // Navigation.findNavController searches up from the clicked view for a NavController
            // and throws IllegalStateException if none is found, so the view must sit inside a
            // navigation host.
            case 0:
                // Navigation's own click listener: navigate from the view's NavController.
                Navigation.findNavController(view).navigate((NavDirections) target);
                return;
            case 4:
                QRcodeCaptureActivity.onCaptureViewClick((QRcodeCaptureActivity) target, view);
                return;
            case 10:
                // Case 10 passes the button rather than a fragment, so the handler gets no
                // fragment from this listener.
                SettingsNotificationFragment.onNotificationButtonClick((AppCompatButton) target, view);
                return;
            case 12:
                AuthenticationPhoneVerifyFragment.onVerifyViewClick((AuthenticationPhoneVerifyFragment) target, view);
                return;
            case 16:
                EmoKeyboardView.handleGifSearchButtonClick((EmoKeyboardView) target, view);
                return;
            case 20:
                // Case 20 is the only one whose target is a Kotlin Function0 rather than an app
                // component; AnimUtil.onAnimatedClick gets it together with the clicked view.
                AnimUtil.onAnimatedClick((Function0) target, view);
                return;
        }
    }
}
