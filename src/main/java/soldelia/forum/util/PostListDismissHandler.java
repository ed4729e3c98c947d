/*
 * Builds the quote dialog for a post once its web view has finished loading, and closes the newest
 * registered quote dialog. A web view client created with an activity and an inflated dialog view
 * waits for the first page-finished event, then wraps that view in a dialog, attaches a dismiss
 * listener, and adds a weak reference to the static list in PostListUtil. That list is what
 * PostListUtil later walks to close quote dialogs.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

class PostListDismissHandler extends WebViewClient {

    final Activity activity;
    final View dlgView;
    /**
     * Set on the first onPageFinished so that later page-finished events on the same web view do
     * not create a second dialog.
     */
    private boolean dialogShown;

    public PostListDismissHandler(Activity inputActivity, View inputDlgView) {
        this.activity = inputActivity;
        this.dlgView = inputDlgView;
    }

    public static void dismissLastPostQuoteDialog(DialogInterface dlg) {
        dismissLastPostQuoteDialogImpl(dlg);
    }

    private static void dismissLastPostQuoteDialogImpl(DialogInterface dlg) {
        // Always closes the entry at size() - 1, the most recently registered dialog; the dlg
        // argument plays no part in which entry is removed.
        PostListUtil.dismissPostQuoteDialogsAt(PostListUtil.getPostQuoteDialogList().size() - 1);
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        // The dialog is built only after the page has loaded, so it appears with its content. Only
        // the first call creates and registers the dialog.
        if (dialogShown) {
            return;
        }
        dialogShown = true;
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity);
        dlgBuilder.setView(dlgView);

        Dialog dlg = dlgBuilder.create();

        // getWindow() can return null, so the transparent background is set only when a window
        // exists; it leaves only the inflated view's own background visible.
        if (dlg.getWindow() != null) {
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dlg.setOnDismissListener(new PostListDismissListener());
        if (PostListUtil.getPostQuoteDialogList() != null) {
            // Stored as a weak reference so the list does not keep a closed dialog alive;
            // registering it is what lets dismissPostQuoteDialogsAt find and close it later.
            PostListUtil.getPostQuoteDialogList().add(new WeakReference<>(dlg));
        }

        dlg.show();
        // The web view is made visible only after the dialog is shown with the loaded page.
        view.setVisibility(View.VISIBLE);
    }
}
