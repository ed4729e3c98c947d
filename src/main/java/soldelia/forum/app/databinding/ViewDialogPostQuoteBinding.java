/*
 * Holds typed references to the view_dialog_post_quote layout: app-specific avatar, post-info and
 * web views, a text view, a header layout, and a nested binding for the redirect button. inflate
 * produces the tree and defers to bind. bind resolves each child by id in field order and reuses
 * the root itself for cellQuoteList. It then wraps the found redirectBtn view in its own
 * BtnBinding before building the immutable holder.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.AvatarView;
import soldelia.forum.app.R;
import soldelia.forum.app.post.PostInfoView;
import soldelia.forum.app.post.PostWebView;

public final class ViewDialogPostQuoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView candyText;

  @NonNull
  public final LinearLayout cellQuoteList;

  @NonNull
  public final LinearLayout loHeader;

  @NonNull
  public final PostInfoView postInfoView;

  @NonNull
  public final PostWebView postWebView;

  /**
   * Holds a BtnBinding built over the redirectBtn view, not the view itself.
   */
  @NonNull
  public final BtnBinding redirectBtn;

  private ViewDialogPostQuoteBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView,
      @NonNull TextView candyText, @NonNull LinearLayout cellQuoteList,
      @NonNull LinearLayout loHeader, @NonNull PostInfoView postInfoView,
      @NonNull PostWebView postWebView, @NonNull BtnBinding redirectBtn) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.candyText = candyText;
    this.cellQuoteList = cellQuoteList;
    this.loHeader = loHeader;
    this.postInfoView = postInfoView;
    this.postWebView = postWebView;
    this.redirectBtn = redirectBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogPostQuoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogPostQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind gets the layout root; attaching to parent, if asked for,
    // happens on the next lines.
    View root = inflater.inflate(R.layout.view_dialog_post_quote, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogPostQuoteBinding bind(@NonNull View rootView) {
    // Breaks out of missingId holding the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.avatarView;
      // The lookup's result type is taken from the assignment. A view with this id that is not an
      // AvatarView therefore fails with ClassCastException, not with the missing-id error.
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.candyText;
      TextView candyText = ViewBindings.findChildViewById(rootView, id);
      if (candyText == null) {
        break missingId;
      }

      // cellQuoteList is the root itself. The lookup only searches below rootView, so the root's
      // own id would never be found there, and no check is made. cellQuoteList and getRoot
      // therefore return the same LinearLayout.
      LinearLayout cellQuoteList = (LinearLayout) rootView;

      id = R.id.loHeader;
      LinearLayout loHeader = ViewBindings.findChildViewById(rootView, id);
      if (loHeader == null) {
        break missingId;
      }

      id = R.id.postInfoView;
      PostInfoView postInfoView = ViewBindings.findChildViewById(rootView, id);
      if (postInfoView == null) {
        break missingId;
      }

      id = R.id.postWebView;
      PostWebView postWebView = ViewBindings.findChildViewById(rootView, id);
      if (postWebView == null) {
        break missingId;
      }

      // Found as a plain View, because the field stores a binding over it rather than the view.
      id = R.id.redirectBtn;
      View redirectBtn = ViewBindings.findChildViewById(rootView, id);
      if (redirectBtn == null) {
        break missingId;
      }
      // Called only after the null check, so BtnBinding.bind never receives null. Any failure
      // inside it comes from BtnBinding and is not reported through id.
      BtnBinding binding_redirectBtn = BtnBinding.bind(redirectBtn);

      return new ViewDialogPostQuoteBinding((LinearLayout) rootView, avatarView, candyText,
          cellQuoteList, loHeader, postInfoView, postWebView, binding_redirectBtn);
    }
    // Reached only by a break. id then names the first child, in field order, that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
