/*
 * Inflates the cell_uwants_tv_list_footer layout and gives typed access to its LinearLayout root,
 * a RelativeLayout, two ImageViews and two TextViews. inflate creates the view tree and hands its
 * root to bind. bind resolves the five children by id before the private constructor stores them
 * as final fields. No state is shared between instances; each binding wraps exactly one inflated
 * tree.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellUwantsTvListFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPlayIcon;

  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final RelativeLayout loThumb;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitle;

  private CellUwantsTvListFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgPlayIcon, @NonNull ImageView imgThumb, @NonNull RelativeLayout loThumb,
      @NonNull TextView tvDate, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgPlayIcon = imgPlayIcon;
    this.imgThumb = imgThumb;
    this.loThumb = loThumb;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUwantsTvListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUwantsTvListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this cell's root; with a non-null parent,
    // LayoutInflater still derives layout params from it.
    View root = inflater.inflate(R.layout.cell_uwants_tv_list_footer, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUwantsTvListFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // The five lookups run in field order, so if imgThumb and tvDate were both absent the message
    // would name imgThumb.
    missingId: {
      id = R.id.imgPlayIcon;
      ImageView imgPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayIcon == null) {
        break missingId;
      }

      id = R.id.imgThumb;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.loThumb;
      RelativeLayout loThumb = ViewBindings.findChildViewById(rootView, id);
      if (loThumb == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new CellUwantsTvListFooterBinding((LinearLayout) rootView, imgPlayIcon, imgThumb,
          loThumb, tvDate, tvTitle);
    }
    // Resolves the saved id to its resource name for the message; an id unknown to these Resources
    // would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
