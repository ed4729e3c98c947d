/*
 * Wraps the cell_keyboard_emo_group_tab layout, a RelativeLayout root with one ImageView, in a
 * holder with a typed imgGroup field. The inflate overloads create the tree and defer to bind.
 * bind looks up that single child and fails at once with a NullPointerException naming its id if
 * it is missing.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellKeyboardEmoGroupTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgGroup;

  private CellKeyboardEmoGroupTabBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgGroup) {
    this.rootView = rootView;
    this.imgGroup = imgGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellKeyboardEmoGroupTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellKeyboardEmoGroupTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false for attaching. When attachToParent is true, the root is
    // added with addView afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.cell_keyboard_emo_group_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellKeyboardEmoGroupTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imgGroup;
      ImageView imgGroup = ViewBindings.findChildViewById(rootView, id);
      if (imgGroup == null) {
        break missingId;
      }

      return new CellKeyboardEmoGroupTabBinding((RelativeLayout) rootView, imgGroup);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
