package unnamed;

import android.view.View;
import com.facebook.internal.WebDialog;
import com.facebook.login.DeviceAuthDialog;
import com.google.android.material.datepicker.MaterialDatePicker;
import soldelia.forum.ui.ForumPickerSearchResultView;
import soldelia.forum.ui.HotSearchHistoryView;
import android.app.Dialog;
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

/**
 * Left out of the build (listed in the unnamed README list): classIds 1, 2, 3, 22 and the default
 * of ViewClickDispatcher2, R8-merged library lambdas (Facebook WebDialog and DeviceAuthDialog,
 * Material's date picker, the bundled pelvarix ad SDK) that call minified members no published
 * artifact or checked-in source has. No own code builds these ids.
 *
 * Also classIds 17 and 18 (ForumPickerSearchResultView and HotSearchHistoryView have no such
 * bridges). No own code builds it: the screens these lambdas came from now use their own, and call
 * members
 * (static bridges) that their classes no longer have.
 *
 * Also classIds 5 to 9, 11, 13 to 15, 19 and 21: their screens (bookmarks, candy packs,
 * highlights, code tag dialog, thread footer, account bind, phone and username inputs, in-app
 * update, admin actions) now set their own click lambdas, and the static bridges these cases call
 * no longer exist. No own code builds these ids.
 */
final class ViewClickDispatcher2Internal implements View.OnClickListener {
    public final int classId;
    public final Object target;

    /**
     * Nothing checks target against classId here; the pairing is only tested when onClick runs.
     */
    public ViewClickDispatcher2Internal(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int classId = this.classId;
        Object target = this.target;
        // Cases run from 0 to 22. Any other classId, including a negative one, goes to the last
        // branch.
        switch (classId) {
            case 1:
                WebDialog.c((WebDialog) target, view);
                return;
            case 2:
                DeviceAuthDialog.e((DeviceAuthDialog) target, view);
                return;
            case 3:
                MaterialDatePicker.b((MaterialDatePicker) target, view);
                return;
            case 22:
                pelvarix.q0.a((pelvarix.q0) target, view);
                return;
            case 5:
                BookmarksFidItemEmptyAdapter.onEmptyItemClick((BookmarksFidItemEmptyAdapter) target, view);
                return;
            case 6:
                CandyPacksDialogFragment.onPacksViewClick((CandyPacksDialogFragment) target, view);
                return;
            case 7:
                ThreadHighlightsRecyclerViewAdapter.onHighlightClick((ThreadHighlightsRecyclerViewAdapter) target, view);
                return;
            case 8:
                CodeTagEditDialog.onDialogViewClick((CodeTagEditDialog) target, view);
                return;
            case 9:
                PostWebViewThreadFooterAdapter.onFooterClick((PostWebViewThreadFooterAdapter) target, view);
                return;
            case 11:
                AuthenticationAccountBindFragment.onBindViewClick((AuthenticationAccountBindFragment) target, view);
                return;
            case 13:
                AuthenticationInputPhoneView.onPhoneViewClick((AuthenticationInputPhoneView) target, view);
                return;
            // Cases 14 and 15 take a view binding as target, not the view.
            case 14:
                AuthenticationInputPhoneView.onPhoneBindingClick((ViewAuthenticationInputPhoneBinding) target, view);
                return;
            case 15:
                AuthenticationInputUsernameView.onUsernameBindingClick((ViewAuthenticationInputUsernameBinding) target, view);
                return;
            case 19:
                ((InAppUpdateManager.Companion) null).onUpdateClick(view, (AppUpdateManager) target);
                return;
            case 21:
                PostAdminActionUtil.onDialogButtonClick((Dialog) target, view);
                return;
            // A new handler needs its own case; without one, its target would be cast to pelvarix.t0.
            default:
                pelvarix.t0.a((pelvarix.t0) target, view);
                return;
            case 17:
                ForumPickerSearchResultView.onSearchResultClick((ForumPickerSearchResultView) target, view);
                return;
            case 18:
                HotSearchHistoryView.onHistoryClick((HotSearchHistoryView) target, view);
                return;
        }
    }

}
