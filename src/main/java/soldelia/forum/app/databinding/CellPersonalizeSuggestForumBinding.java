/*
 * Binds a suggested-forum cell, rooted in a FrameLayout, to typed fields for its image, label and
 * wrapper layout. bind finds those three children by id and throws naming the first one that is
 * missing; the inflate overloads only create the view tree before calling bind.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellPersonalizeSuggestForumBinding implements ViewBinding {
  /**
   * A FrameLayout, unlike the other cells' LinearLayout roots, so getRoot returns a FrameLayout
   * here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgGid;

  @NonNull
  public final TextView tvFid;

  @NonNull
  public final LinearLayout wrapperFid;

  private CellPersonalizeSuggestForumBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgGid, @NonNull TextView tvFid, @NonNull LinearLayout wrapperFid) {
    this.rootView = rootView;
    this.imgGid = imgGid;
    this.tvFid = tvFid;
    this.wrapperFid = wrapperFid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPersonalizeSuggestForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPersonalizeSuggestForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the cell root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.cell_personalize_suggest_forum, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPersonalizeSuggestForumBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one leaves its id for the error below.
    int id;
    // Any break leaves this block without building a binding and goes on to the throw.
    missingId: {
      id = R.id.imgGid;
      ImageView imgGid = ViewBindings.findChildViewById(rootView, id);
      if (imgGid == null) {
        break missingId;
      }

      id = R.id.tvFid;
      TextView tvFid = ViewBindings.findChildViewById(rootView, id);
      if (tvFid == null) {
        break missingId;
      }

      id = R.id.wrapperFid;
      LinearLayout wrapperFid = ViewBindings.findChildViewById(rootView, id);
      if (wrapperFid == null) {
        break missingId;
      }

      // The root is cast only after all three children are found; a root that is not a FrameLayout
      // raises ClassCastException here.
      return new CellPersonalizeSuggestForumBinding((FrameLayout) rootView, imgGid, tvFid,
          wrapperFid);
    }
    // For example, if imgGid and tvFid exist but wrapperFid does not, id holds R.id.wrapperFid and
    // its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
