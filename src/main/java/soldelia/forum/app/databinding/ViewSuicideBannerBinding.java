/*
 * Binds the view_suicide_banner layout, a LinearLayout root with two TextViews, suicideMsg and
 * suicideTelNo. bind looks up both text views by id and uses the root itself as suicideWrap, so
 * the binding exposes the root under two names.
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

public final class ViewSuicideBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView suicideMsg;

  @NonNull
  public final TextView suicideTelNo;

  /**
   * Refers to the same object as rootView. bind never looks it up, so it cannot be reported
   * missing.
   */
  @NonNull
  public final LinearLayout suicideWrap;

  private ViewSuicideBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView suicideMsg,
      @NonNull TextView suicideTelNo, @NonNull LinearLayout suicideWrap) {
    this.rootView = rootView;
    this.suicideMsg = suicideMsg;
    this.suicideTelNo = suicideTelNo;
    this.suicideWrap = suicideWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSuicideBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSuicideBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root is returned. When attachToParent is true it is
    // added to parent afterwards, which fails with NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.view_suicide_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSuicideBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // If suicideMsg is missing, id names it and suicideTelNo is not searched; only these two ids
      // can appear in the error.
      id = R.id.suicideMsg;
      TextView suicideMsg = ViewBindings.findChildViewById(rootView, id);
      if (suicideMsg == null) {
        break missingId;
      }

      id = R.id.suicideTelNo;
      TextView suicideTelNo = ViewBindings.findChildViewById(rootView, id);
      if (suicideTelNo == null) {
        break missingId;
      }

      // The root is used directly, since findChildViewById only searches descendants. A root that
      // is not a LinearLayout throws ClassCastException here.
      LinearLayout suicideWrap = (LinearLayout) rootView;

      return new ViewSuicideBannerBinding((LinearLayout) rootView, suicideMsg, suicideTelNo,
          suicideWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
