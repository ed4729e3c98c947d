/*
 * Binds view_member_permission_exp, a LinearLayout root holding a RelativeLayout, a ProgressBar
 * and three TextViews. The inflate overloads inflate detached, add the view to parent on request,
 * and pass the root to bind. bind looks the five children up in a fixed order and throws, naming
 * the view, as soon as one is absent; otherwise it builds the binding with every field non-null.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewMemberPermissionExpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout loExp;

  @NonNull
  public final ProgressBar pbExp;

  @NonNull
  public final TextView tvCurrentLevel;

  @NonNull
  public final TextView tvNextLevel;

  @NonNull
  public final TextView tvPermissionDesc;

  private ViewMemberPermissionExpBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout loExp, @NonNull ProgressBar pbExp, @NonNull TextView tvCurrentLevel,
      @NonNull TextView tvNextLevel, @NonNull TextView tvPermissionDesc) {
    this.rootView = rootView;
    this.loExp = loExp;
    this.pbExp = pbExp;
    this.tvCurrentLevel = tvCurrentLevel;
    this.tvNextLevel = tvNextLevel;
    this.tvPermissionDesc = tvPermissionDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMemberPermissionExpBinding inflate(@NonNull LayoutInflater inflater) {
    // Here parent is null and nothing is attached, so LayoutInflater cannot build layout params
    // for the root. The caller must place it and supply params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMemberPermissionExpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets LayoutInflater build the root's layout params from
    // parent. The view is added only when attachToParent is true, and a null parent then fails in
    // addView.
    View root = inflater.inflate(R.layout.view_member_permission_exp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMemberPermissionExpBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Example: if loExp is found but pbExp and tvNextLevel are both absent, the block exits at
      // pbExp. Only pbExp is named, and tvCurrentLevel onward are never searched.
      id = R.id.loExp;
      RelativeLayout loExp = ViewBindings.findChildViewById(rootView, id);
      if (loExp == null) {
        break missingId;
      }

      id = R.id.pbExp;
      ProgressBar pbExp = ViewBindings.findChildViewById(rootView, id);
      if (pbExp == null) {
        break missingId;
      }

      id = R.id.tvCurrentLevel;
      TextView tvCurrentLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLevel == null) {
        break missingId;
      }

      id = R.id.tvNextLevel;
      TextView tvNextLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvNextLevel == null) {
        break missingId;
      }

      id = R.id.tvPermissionDesc;
      TextView tvPermissionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDesc == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed. A root of another type throws
      // ClassCastException here rather than the missing-view exception.
      return new ViewMemberPermissionExpBinding((LinearLayout) rootView, loExp, pbExp,
          tvCurrentLevel, tvNextLevel, tvPermissionDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
