/*
 * Binds one LinearLayout-rooted cell layout to its three required children: an
 * AspectRatioImageView, a plain TextView and an EmojiTextView. Inflate creates the tree and hands
 * its root to bind. Bind looks the children up in that order and only then builds the binding; any
 * missing child aborts with a NullPointerException naming it.
 * CellHomeFocusSlideCellTabletPortBinding has the same fields and ids but inflates a different
 * layout.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.AspectRatioImageView;

public final class CellHomeFocusSlideCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AspectRatioImageView imgCover;

  @NonNull
  public final TextView tvHomeCellFidLabel;

  @NonNull
  public final EmojiTextView tvSubject;

  private CellHomeFocusSlideCellBinding(@NonNull LinearLayout rootView,
      @NonNull AspectRatioImageView imgCover, @NonNull TextView tvHomeCellFidLabel,
      @NonNull EmojiTextView tvSubject) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.tvHomeCellFidLabel = tvHomeCellFidLabel;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeFocusSlideCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating without a parent: the root gets no layout params from a container
    // and is not attached anywhere, so the caller must add getRoot() to a view group itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeFocusSlideCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_home_focus_slide_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeFocusSlideCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.imgCover;
      AspectRatioImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.tvHomeCellFidLabel;
      TextView tvHomeCellFidLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeCellFidLabel == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      // The lookup is generic, and the EmojiTextView type is applied by this assignment. A view
      // with this id of an unrelated class would fail here with a ClassCastException rather than a
      // null.
      EmojiTextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      return new CellHomeFocusSlideCellBinding((LinearLayout) rootView, imgCover,
          tvHomeCellFidLabel, tvSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
