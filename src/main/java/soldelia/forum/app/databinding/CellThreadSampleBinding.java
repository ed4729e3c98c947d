/*
 * Gives typed access to the views of the cell_thread_sample layout. inflate builds the tree and
 * delegates to bind, which resolves each of ten required children in order. The binding is
 * constructed only once all ten are found; the first absent id aborts with an exception naming it.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

/**
 * getRoot returns the LinearLayout passed to bind; the field root is a separate FrameLayout
 * descendant.
 */
public final class CellThreadSampleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final LinearLayout loInfo;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView tvReplies;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvViews;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  /**
   * Private, so bind is the only path to an instance.
   */
  private CellThreadSampleBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout footer,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgCover, @NonNull LinearLayout loInfo,
      @NonNull FrameLayout root, @NonNull TextView tvReplies, @NonNull TextView tvSubject,
      @NonNull TextView tvUsername, @NonNull TextView tvViews,
      @NonNull LinearLayout wrapperAdContainer) {
    this.rootView = rootView;
    this.footer = footer;
    this.imgAvatar = imgAvatar;
    this.imgCover = imgCover;
    this.loInfo = loInfo;
    this.root = root;
    this.tvReplies = tvReplies;
    this.tvSubject = tvSubject;
    this.tvUsername = tvUsername;
    this.tvViews = tvViews;
    this.wrapperAdContainer = wrapperAdContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellThreadSampleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellThreadSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout's own root; attaching follows only on
    // request.
    View root = inflater.inflate(R.layout.cell_thread_sample, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellThreadSampleBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it on the missing view's id.
    int id;
    // Any missing child breaks to the throw; otherwise the block ends in a return, so the throw is
    // never reached.
    missingId: {
      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.loInfo;
      LinearLayout loInfo = ViewBindings.findChildViewById(rootView, id);
      if (loInfo == null) {
        break missingId;
      }

      // Looked up like any other child, so root names a FrameLayout inside the tree, not rootView.
      id = R.id.root;
      FrameLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tvReplies;
      TextView tvReplies = ViewBindings.findChildViewById(rootView, id);
      if (tvReplies == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      // All ten lookups have succeeded by this point; the root itself must be a LinearLayout or
      // the cast fails.
      return new CellThreadSampleBinding((LinearLayout) rootView, footer, imgAvatar, imgCover, loInfo,
          root, tvReplies, tvSubject, tvUsername, tvViews, wrapperAdContainer);
    }
    // Example: with footer through tvSubject present but tvUsername absent, id is R.id.tvUsername,
    // and the message ends in package:id/tvUsername.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
