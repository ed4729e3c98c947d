/*
 * Binds the fragment_row_item layout, a LinearLayout root holding a title TextView, an IconView
 * and a description wrapper with two TextViews. The inflate overloads inflate the layout and pass
 * the root to bind, which looks up the five child views in order and fails on the first missing
 * one. The rowItemWrap field is the root itself, so it and getRoot return the same LinearLayout.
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

public final class FragmentRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowItemDesc;

  @NonNull
  public final TextView rowItemDescExtra;

  @NonNull
  public final LinearLayout rowItemDescWrap;

  @NonNull
  public final IconView rowItemIcon;

  @NonNull
  public final TextView rowItemTitle;

  /**
   * Unlike the other fields this is not a child; bind fills it with the root view.
   */
  @NonNull
  public final LinearLayout rowItemWrap;

  private FragmentRowItemBinding(@NonNull LinearLayout rootView, @NonNull TextView rowItemDesc,
      @NonNull TextView rowItemDescExtra, @NonNull LinearLayout rowItemDescWrap,
      @NonNull IconView rowItemIcon, @NonNull TextView rowItemTitle,
      @NonNull LinearLayout rowItemWrap) {
    this.rootView = rootView;
    this.rowItemDesc = rowItemDesc;
    this.rowItemDescExtra = rowItemDescExtra;
    this.rowItemDescWrap = rowItemDescWrap;
    this.rowItemIcon = rowItemIcon;
    this.rowItemTitle = rowItemTitle;
    this.rowItemWrap = rowItemWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; the layout_ attributes on the root are left unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment false keeps the returned view as the row's own root; a true
    // attachToParent then calls addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRowItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that a break leaves the failing id in it.
    missingId: {
      id = R.id.rowItemDesc;
      TextView rowItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (rowItemDesc == null) {
        break missingId;
      }

      id = R.id.rowItemDescExtra;
      TextView rowItemDescExtra = ViewBindings.findChildViewById(rootView, id);
      if (rowItemDescExtra == null) {
        break missingId;
      }

      id = R.id.rowItemDescWrap;
      LinearLayout rowItemDescWrap = ViewBindings.findChildViewById(rootView, id);
      if (rowItemDescWrap == null) {
        break missingId;
      }

      id = R.id.rowItemIcon;
      // Typed lookup: a view with this id that is not an IconView throws ClassCastException on
      // assignment.
      IconView rowItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowItemIcon == null) {
        break missingId;
      }

      id = R.id.rowItemTitle;
      TextView rowItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowItemTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws; it becomes both rowItemWrap and the
      // private rootView.
      LinearLayout rowItemWrap = (LinearLayout) rootView;

      return new FragmentRowItemBinding((LinearLayout) rootView, rowItemDesc, rowItemDescExtra,
          rowItemDescWrap, rowItemIcon, rowItemTitle, rowItemWrap);
    }
    // Example: with rowItemDesc and rowItemDescExtra present but rowItemDescWrap absent, id equals
    // R.id.rowItemDescWrap, and its package:id/name string goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
