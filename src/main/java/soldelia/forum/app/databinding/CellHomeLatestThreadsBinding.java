/*
 * Binds the cell_home_latest_threads layout. Its LinearLayout root wraps a card holding a subject,
 * a new-marker image, and a footer with reply and last-post groups. The inflate overloads inflate
 * that layout and pass the root to bind. bind resolves the ten children by id in a fixed order and
 * constructs the holder only when every one was found. A single absent view makes it throw, naming
 * that view, so no partly filled holder is ever returned.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellHomeLatestThreadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final ImageView imgNew;

  /**
   * Declared as IconView, not ImageView, so the view under imgReplies must be an IconView or
   * bind's cast fails.
   */
  @NonNull
  public final IconView imgReplies;

  /**
   * A RelativeLayout child with the id root, distinct from rootView. getRoot returns the outer
   * LinearLayout, not this field.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvLastPost;

  @NonNull
  public final TextView tvReplies;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final LinearLayout wrapperLastPost;

  @NonNull
  public final LinearLayout wrapperReply;

  private CellHomeLatestThreadsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardView, @NonNull RelativeLayout footer, @NonNull ImageView imgNew,
      @NonNull IconView imgReplies, @NonNull RelativeLayout root, @NonNull TextView tvLastPost,
      @NonNull TextView tvReplies, @NonNull TextView tvSubject,
      @NonNull LinearLayout wrapperLastPost, @NonNull LinearLayout wrapperReply) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.footer = footer;
    this.imgNew = imgNew;
    this.imgReplies = imgReplies;
    this.root = root;
    this.tvLastPost = tvLastPost;
    this.tvReplies = tvReplies;
    this.tvSubject = tvSubject;
    this.wrapperLastPost = wrapperLastPost;
    this.wrapperReply = wrapperReply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeLatestThreadsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeLatestThreadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here root is only the inflated outer view. The root field is filled later in bind from the
    // child with id R.id.root.
    View root = inflater.inflate(R.layout.cell_home_latest_threads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeLatestThreadsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in declaration order and leave the block at the first null. For example, with
    // footer present but imgNew absent, id still holds R.id.imgNew when the chain breaks.
    missingId: {
      id = R.id.cardView;
      LinearLayout cardView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.footer;
      RelativeLayout footer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.imgNew;
      ImageView imgNew = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgNew == null) {
        break missingId;
      }

      id = R.id.imgReplies;
      IconView imgReplies = (IconView) ViewBindings.findChildViewById(rootView, id);
      if (imgReplies == null) {
        break missingId;
      }

      // Finds the descendant carrying the id root. The outer view passed in is not itself matched
      // by this search, so it does not satisfy this lookup.
      id = R.id.root;
      RelativeLayout root = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tvLastPost;
      TextView tvLastPost = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLastPost == null) {
        break missingId;
      }

      id = R.id.tvReplies;
      TextView tvReplies = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReplies == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.wrapperLastPost;
      LinearLayout wrapperLastPost = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wrapperLastPost == null) {
        break missingId;
      }

      id = R.id.wrapperReply;
      LinearLayout wrapperReply = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wrapperReply == null) {
        break missingId;
      }

      // All ten children are non-null here. The outer view must be a LinearLayout for this cast to
      // hold.
      return new CellHomeLatestThreadsBinding((LinearLayout) rootView, cardView, footer, imgNew,
          imgReplies, root, tvLastPost, tvReplies, tvSubject, wrapperLastPost, wrapperReply);
    }
    // Converts the stored id to its resource name so the exception text identifies which of the
    // ten views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
