/*
 * Binds the view_post_info layout and exposes eight children of its LinearLayout root as typed
 * final fields: three IconView and five TextView instances. Both inflate overloads create the view
 * tree and hand it to bind. bind looks up each child by ID and calls the constructor only after
 * all eight are found, so a binding never holds a null field. Because the fields are final, one
 * binding stays tied to the view tree it was built from.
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

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class ViewPostInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView postBookmark;

  @NonNull
  public final IconView postHiddenReply;

  @NonNull
  public final TextView postNo;

  @NonNull
  public final IconView postRate;

  @NonNull
  public final TextView postTime;

  @NonNull
  public final TextView postUserGroup;

  @NonNull
  public final TextView postUserName;

  @NonNull
  public final TextView postUserThreadAuthor;

  private ViewPostInfoBinding(@NonNull LinearLayout rootView, @NonNull IconView postBookmark,
      @NonNull IconView postHiddenReply, @NonNull TextView postNo, @NonNull IconView postRate,
      @NonNull TextView postTime, @NonNull TextView postUserGroup, @NonNull TextView postUserName,
      @NonNull TextView postUserThreadAuthor) {
    this.rootView = rootView;
    this.postBookmark = postBookmark;
    this.postHiddenReply = postHiddenReply;
    this.postNo = postNo;
    this.postRate = postRate;
    this.postTime = postTime;
    this.postUserGroup = postUserGroup;
    this.postUserName = postUserName;
    this.postUserThreadAuthor = postUserThreadAuthor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent gives a detached root without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so the returned view is the layout root; the manual addView below
    // then does the attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.view_post_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labelled block and skips the constructor; id still
    // holds the ID that was being searched, and the code after the block reports it.
    missingId: {
      id = R.id.postBookmark;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null when rootView is not a ViewGroup, so such a root fails on this first lookup.
      IconView postBookmark = ViewBindings.findChildViewById(rootView, id);
      if (postBookmark == null) {
        break missingId;
      }

      id = R.id.postHiddenReply;
      IconView postHiddenReply = ViewBindings.findChildViewById(rootView, id);
      if (postHiddenReply == null) {
        break missingId;
      }

      id = R.id.postNo;
      TextView postNo = ViewBindings.findChildViewById(rootView, id);
      if (postNo == null) {
        break missingId;
      }

      id = R.id.postRate;
      IconView postRate = ViewBindings.findChildViewById(rootView, id);
      if (postRate == null) {
        break missingId;
      }

      id = R.id.postTime;
      TextView postTime = ViewBindings.findChildViewById(rootView, id);
      if (postTime == null) {
        break missingId;
      }

      id = R.id.postUserGroup;
      TextView postUserGroup = ViewBindings.findChildViewById(rootView, id);
      if (postUserGroup == null) {
        break missingId;
      }

      id = R.id.postUserName;
      TextView postUserName = ViewBindings.findChildViewById(rootView, id);
      if (postUserName == null) {
        break missingId;
      }

      id = R.id.postUserThreadAuthor;
      TextView postUserThreadAuthor = ViewBindings.findChildViewById(rootView, id);
      if (postUserThreadAuthor == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is a container other than LinearLayout.
      return new ViewPostInfoBinding((LinearLayout) rootView, postBookmark, postHiddenReply,
          postNo, postRate, postTime, postUserGroup, postUserName, postUserThreadAuthor);
    }
    // getResourceName turns the numeric ID into its package:type/name form. For example, if
    // postBookmark, postHiddenReply and postNo are found but postRate is not, id holds
    // R.id.postRate and the message names that resource instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
