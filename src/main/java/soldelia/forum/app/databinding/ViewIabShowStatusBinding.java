/*
 * Binds the view_iab_show_status layout by inflating it into the given parent and then binding
 * that parent, so getRoot returns the caller's ViewGroup. bind resolves an IconView and three
 * TextViews by id in order. It records each id before its lookup, so the failure message can name
 * whichever one was not found.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class ViewIabShowStatusBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconView ivStatus;

  @NonNull
  public final TextView tvShowStatusDesc;

  @NonNull
  public final TextView tvShowStatusRemark;

  @NonNull
  public final TextView tvShowStatusSubject;

  private ViewIabShowStatusBinding(@NonNull View rootView, @NonNull IconView ivStatus,
      @NonNull TextView tvShowStatusDesc, @NonNull TextView tvShowStatusRemark,
      @NonNull TextView tvShowStatusSubject) {
    this.rootView = rootView;
    this.ivStatus = ivStatus;
    this.tvShowStatusDesc = tvShowStatusDesc;
    this.tvShowStatusRemark = tvShowStatusRemark;
    this.tvShowStatusSubject = tvShowStatusSubject;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIabShowStatusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the views are added straight to it and it becomes the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_iab_show_status, parent);
    // bind receives parent, not a view from the layout, so lookups search all of parent's
    // children, including any that were there before inflation.
    return bind(parent);
  }

  @NonNull
  public static ViewIabShowStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivStatus;
      IconView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tvShowStatusDesc;
      TextView tvShowStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvShowStatusDesc == null) {
        break missingId;
      }

      id = R.id.tvShowStatusRemark;
      TextView tvShowStatusRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvShowStatusRemark == null) {
        break missingId;
      }

      id = R.id.tvShowStatusSubject;
      TextView tvShowStatusSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvShowStatusSubject == null) {
        break missingId;
      }

      return new ViewIabShowStatusBinding(rootView, ivStatus, tvShowStatusDesc, tvShowStatusRemark,
          tvShowStatusSubject);
    }
    // id holds the last value assigned before the break. For example, it is
    // R.id.tvShowStatusRemark when the icon and desc lookups succeeded but the remark lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
