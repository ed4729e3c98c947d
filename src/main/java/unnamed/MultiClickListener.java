/*
 * One View.OnClickListener type that serves many click targets across the app. Each instance
 * stores two objects and a classId; onClick casts the two objects to the types that classId
 * expects and forwards them, with the clicked view, to one static handler. Because the constructor
 * accepts any Object, whoever builds an instance must pass first and second in the types and order
 * its branch expects; a mismatch only shows up at click time as a ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.IconView;
import soldelia.forum.app.bookmark.BookmarksFidItemEmptyAdapter;
import soldelia.forum.app.bookmark.BookmarksItemCheckboxView;
import soldelia.forum.app.bookmark.BookmarksListFragment;
import soldelia.forum.app.common.ListItemView;
import soldelia.forum.app.databinding.FragmentCodeTagEditDialogBinding;
import soldelia.forum.app.databinding.ViewAuthenticationInputPasswordBinding;
import soldelia.forum.app.donate.CandyPacksRecyclerViewAdapter;
import soldelia.forum.app.donate.PostCandyBtnView;
import soldelia.forum.app.post.CodeTagEditDialog;
import soldelia.forum.app.post.PostInfoView;
import soldelia.forum.app.post.PostWebViewPageIndicatorView;
import soldelia.forum.app.post.PostWebViewThreadHeaderView;
import soldelia.forum.app.user.AuthenticationPhoneCountryCodeRecyclerViewAdapter;
import soldelia.forum.app.user.component.AuthenticationFooterView;
import soldelia.forum.app.user.component.AuthenticationForgotPasswordBtnView;
import soldelia.forum.app.user.component.AuthenticationHeaderView;
import soldelia.forum.app.user.component.AuthenticationInputPasswordView;
import soldelia.forum.app.user.component.AuthenticationTitleView;
import soldelia.forum.dto.TMagicItem;
import soldelia.forum.util.user.AuthenticationMode;

public final class MultiClickListener implements View.OnClickListener {
    public final int classId;
    /**
     * In branches 0, 1, 3, 4, 5, 6, 10, 11 and 12, first is the handler's owner and second is its
     * data. Branches 2, 7, 8, 9, 13 and 14 reverse this and put the owning view or fragment in
     * second, while 15 and the default pass two values that are neither.
     */
    public final Object first;
    public final Object second;

    public MultiClickListener(Object first, Object second, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int classId = this.classId;
        Object second = this.second;
        Object first = this.first;
        // Named branches cover 0 to 15; 16 or any other unmatched value, negatives included, runs
        // the default subtitle handler, which casts first to TextView and second to
        // AuthenticationMode.
        switch (classId) {
            case 0:
                Snackbar.a((Snackbar) first, (View.OnClickListener) second, view);
                return;
            case 1:
                BookmarksFidItemEmptyAdapter.onSuggestFidClicked((BookmarksFidItemEmptyAdapter) first, (String) second, view);
                return;
            case 2:
                BookmarksListFragment.onCheckboxClicked((BookmarksItemCheckboxView) first, (BookmarksListFragment) second, view);
                return;
            case 3:
                ListItemView.onItemClick((ListItemView) first, (Function0) second, view);
                return;
            case 4:
                CandyPacksRecyclerViewAdapter.invokeCandyPackSelect((CandyPacksRecyclerViewAdapter) first, (TMagicItem) second, view);
                return;
            case 5:
                PostCandyBtnView.onCandyBtnWrapClick((PostCandyBtnView) first, (LinearLayout) second, view);
                return;
            case 6:
                CodeTagEditDialog.onConfirmClick((CodeTagEditDialog) first, (FragmentCodeTagEditDialogBinding) second, view);
                return;
            case 7:
                // Cases 7 and 8 both reach PostInfoView but cast first differently: an IconView
                // for the rate click and a plain TextView for the user name click.
                PostInfoView.onPostRateClick((IconView) first, (PostInfoView) second, view);
                return;
            case 8:
                PostInfoView.onUserNameClick((TextView) first, (PostInfoView) second, view);
                return;
            case 9:
                PostWebViewPageIndicatorView.toggleModeLabel((TextView) first, (PostWebViewPageIndicatorView) second, view);
                return;
            case 10:
                PostWebViewThreadHeaderView.openThreadForum((PostWebViewThreadHeaderView) first, (Activity) second, view);
                return;
            case 11:
                AuthenticationPhoneCountryCodeRecyclerViewAdapter.onCountryCodeClick((AuthenticationPhoneCountryCodeRecyclerViewAdapter) first, (String) second, view);
                return;
            case 12:
                AuthenticationFooterView.onGoogleClicked((AuthenticationFooterView) first, (FrameLayout) second, view);
                return;
            case 13:
                AuthenticationForgotPasswordBtnView.onForgotPasswordClicked((AppCompatTextView) first, (AuthenticationForgotPasswordBtnView) second, view);
                return;
            case 14:
                // Case 14 and the default both carry an AuthenticationMode, but in opposite slots:
                // first here, second in the default.
                AuthenticationHeaderView.onCloseClick((AuthenticationMode) first, (AuthenticationHeaderView) second, view);
                return;
            case 15:
                // Case 15 pairs the password input binding with its TextInputLayout; neither of
                // them is the view that declares the handler.
                AuthenticationInputPasswordView.onEndIconClick((ViewAuthenticationInputPasswordBinding) first, (TextInputLayout) second, view);
                return;
            default:
                AuthenticationTitleView.onSubtitleActionClick((TextView) first, (AuthenticationMode) second, view);
                return;
        }
    }
}
