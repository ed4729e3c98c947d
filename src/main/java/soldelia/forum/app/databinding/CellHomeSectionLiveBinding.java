/*
 * Gives typed access to the live-section cell: a LinearLayout root with an icon view and a section
 * text view. The inflate overloads inflate the layout, add it to the parent only when asked, and
 * end in bind. bind resolves both children by id and throws with the name of the first one
 * missing.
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

public final class CellHomeSectionLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView imgSection;

  @NonNull
  public final TextView tvSection;

  private CellHomeSectionLiveBinding(@NonNull LinearLayout rootView, @NonNull IconView imgSection,
      @NonNull TextView tvSection) {
    this.rootView = rootView;
    this.imgSection = imgSection;
    this.tvSection = tvSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeSectionLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is built without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeSectionLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_home_section_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeSectionLiveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order is imgSection, then tvSection; if both are missing, the message names imgSection.
    missingId: {
      id = R.id.imgSection;
      IconView imgSection = ViewBindings.findChildViewById(rootView, id);
      if (imgSection == null) {
        break missingId;
      }

      id = R.id.tvSection;
      TextView tvSection = ViewBindings.findChildViewById(rootView, id);
      if (tvSection == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new CellHomeSectionLiveBinding((LinearLayout) rootView, imgSection, tvSection);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
