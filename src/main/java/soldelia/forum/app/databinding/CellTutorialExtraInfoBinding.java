/*
 * Binds cell_tutorial_extra_info, a RelativeLayout root holding a title TextView and a description
 * TextView. inflate builds the tree and hands it to bind. bind looks up the description first,
 * then the title, and throws naming the first one that is absent, so a returned binding has both.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellTutorialExtraInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvExtraDesc;

  @NonNull
  public final TextView tvExtraTitle;

  private CellTutorialExtraInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvExtraDesc, @NonNull TextView tvExtraTitle) {
    this.rootView = rootView;
    this.tvExtraDesc = tvExtraDesc;
    this.tvExtraTitle = tvExtraTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTutorialExtraInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTutorialExtraInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; addView does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_tutorial_extra_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTutorialExtraInfoBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    // Lookup order decides which id is reported. If both TextViews are missing, id is still
    // R.id.tvExtraDesc when the break fires, so only the description is named.
    missingId: {
      id = R.id.tvExtraDesc;
      TextView tvExtraDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraDesc == null) {
        break missingId;
      }

      id = R.id.tvExtraTitle;
      TextView tvExtraTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new CellTutorialExtraInfoBinding((RelativeLayout) rootView, tvExtraDesc,
          tvExtraTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
