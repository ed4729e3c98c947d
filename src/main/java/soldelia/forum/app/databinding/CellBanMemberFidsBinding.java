/*
 * Keeps typed references to the four child views of the cell_ban_member_fids layout, which sit
 * under a LinearLayout root. Both inflate overloads end in bind, and bind can also take a view
 * that was inflated elsewhere. bind finds each child by ID, then either builds the holder or
 * throws an exception naming the first ID it could not find.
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

public final class CellBanMemberFidsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGid;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvFidName;

  @NonNull
  public final TextView tvGidName;

  private CellBanMemberFidsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGid,
      @NonNull TextView tvEndDate, @NonNull TextView tvFidName, @NonNull TextView tvGidName) {
    this.rootView = rootView;
    this.ivGid = ivGid;
    this.tvEndDate = tvEndDate;
    this.tvFidName = tvFidName;
    this.tvGidName = tvGidName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellBanMemberFidsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellBanMemberFidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so here the parent only supplies layout params;
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.cell_ban_member_fids, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellBanMemberFidsBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the missing view: if ivGid is found
    // but tvEndDate is not, the message names R.id.tvEndDate.
    int id;
    missingId: {
      id = R.id.ivGid;
      ImageView ivGid = ViewBindings.findChildViewById(rootView, id);
      if (ivGid == null) {
        break missingId;
      }

      id = R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tvFidName;
      TextView tvFidName = ViewBindings.findChildViewById(rootView, id);
      if (tvFidName == null) {
        break missingId;
      }

      id = R.id.tvGidName;
      TextView tvGidName = ViewBindings.findChildViewById(rootView, id);
      if (tvGidName == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; a root of any other type throws ClassCastException
      // here.
      return new CellBanMemberFidsBinding((LinearLayout) rootView, ivGid, tvEndDate, tvFidName,
          tvGidName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
