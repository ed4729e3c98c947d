/*
 * Holds typed references for the cell_magic_my_item_log layout: an ImageView and three TextViews
 * under a LinearLayout root that also serves as myItemLogWrap. inflate creates the tree and passes
 * it to bind, which looks up the four children by id in field order. bind returns a holder only
 * when all four exist, and otherwise throws a NullPointerException naming the first missing id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellMagicMyItemLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  /**
   * Same object as the root returned by getRoot(), not a separate child view.
   */
  @NonNull
  public final LinearLayout myItemLogWrap;

  @NonNull
  public final TextView tvDateline;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  private CellMagicMyItemLogBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgIcon,
      @NonNull LinearLayout myItemLogWrap, @NonNull TextView tvDateline, @NonNull TextView tvDesc,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.myItemLogWrap = myItemLogWrap;
    this.tvDateline = tvDateline;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMagicMyItemLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMagicMyItemLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, the view is returned detached and the caller must add it to a
    // container itself.
    View root = inflater.inflate(R.layout.cell_magic_my_item_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMagicMyItemLogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // Taken from the root by a cast, so this step needs no id and cannot trigger the
      // missing-view error.
      LinearLayout myItemLogWrap = (LinearLayout) rootView;

      id = R.id.tvDateline;
      TextView tvDateline = ViewBindings.findChildViewById(rootView, id);
      if (tvDateline == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new CellMagicMyItemLogBinding((LinearLayout) rootView, imgIcon, myItemLogWrap,
          tvDateline, tvDesc, tvName);
    }
    // Reached only through a break, when id holds the id of the child that was not found; for
    // example, R.id.tvDesc when tvDesc is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
