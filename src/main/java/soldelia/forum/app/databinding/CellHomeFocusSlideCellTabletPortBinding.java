/*
 * Binds the LinearLayout root of a cell layout to an AspectRatioImageView, a TextView and an
 * EmojiTextView. Its fields, ids and checks match CellHomeFocusSlideCellBinding, and only the
 * layout resource passed to the inflater differs. Code that fills one binding can therefore be
 * mirrored for the other field by field. Bind resolves the children once and the binding keeps
 * them for its lifetime.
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

public final class CellHomeFocusSlideCellTabletPortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AspectRatioImageView imgCover;

  @NonNull
  public final TextView tvHomeCellFidLabel;

  @NonNull
  public final EmojiTextView tvSubject;

  private CellHomeFocusSlideCellTabletPortBinding(@NonNull LinearLayout rootView,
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
  public static CellHomeFocusSlideCellTabletPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeFocusSlideCellTabletPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This is the only line that ties the class to a layout; bind works on any tree whose root is
    // a LinearLayout and that contains the three ids.
    View root = inflater.inflate(R.layout.cell_home_focus_slide_cell_tablet_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeFocusSlideCellTabletPortBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.imgCover;
      AspectRatioImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      // Id is reassigned before each lookup so that, after a break, it still names the view that
      // was not found.
      id = R.id.tvHomeCellFidLabel;
      TextView tvHomeCellFidLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeCellFidLabel == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      EmojiTextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      return new CellHomeFocusSlideCellTabletPortBinding((LinearLayout) rootView, imgCover,
          tvHomeCellFidLabel, tvSubject);
    }
    // GetResourceName is used only on this failure path, so a successful bind never touches the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
