/*
 * Binds the search-header cell, a LinearLayout root holding a single TextView, to typed fields.
 * The inflate overloads inflate the layout and pass the root to bind.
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

import soldelia.forum.app.R;

public final class CellPostlistSearchHeaderBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvHeaderSearchPid;

  private CellPostlistSearchHeaderBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView tvHeaderSearchPid) {
    this.rootView = rootView;
    this.tvHeaderSearchPid = tvHeaderSearchPid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPostlistSearchHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostlistSearchHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root, not the parent, reaches bind. Attaching with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.cell_postlist_search_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPostlistSearchHeaderBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.tvHeaderSearchPid;
    TextView tvHeaderSearchPid = ViewBindings.findChildViewById(rootView, id);
    // With only one required child, the lookup is a single null check. The message gives the id's
    // package:type/entry resource name. The root is then cast to LinearLayout, which throws
    // ClassCastException for any other root type.
    if (tvHeaderSearchPid == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new CellPostlistSearchHeaderBinding((LinearLayout) rootView, tvHeaderSearchPid);
  }
}
