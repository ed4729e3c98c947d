/*
 * Binds the further-topics cell layout to typed fields under a LinearLayout root. The fields are a
 * RelativeLayout image container, cover and play-icon ImageViews, and subject and content
 * TextViews. Both inflate overloads end in bind, which resolves the five children in declaration
 * order. It returns a holder whose public fields callers fill with data.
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

public final class CellPostlistFurtherTopicsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * Typed as RelativeLayout. If the view carrying this id is another class, the generic lookup in
   * bind fails with ClassCastException at the assignment.
   */
  @NonNull public final RelativeLayout imgContainer;
  @NonNull public final ImageView imgCover;
  @NonNull public final ImageView imgPlayIcon;
  @NonNull public final TextView tvContent;
  @NonNull public final TextView tvSubject;

  private CellPostlistFurtherTopicsBinding(
      @NonNull LinearLayout rootView,
      @NonNull RelativeLayout imgContainer,
      @NonNull ImageView imgCover,
      @NonNull ImageView imgPlayIcon,
      @NonNull TextView tvContent,
      @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.imgContainer = imgContainer;
    this.imgCover = imgCover;
    this.imgPlayIcon = imgPlayIcon;
    this.tvContent = tvContent;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPostlistFurtherTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostlistFurtherTopicsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root rather than the parent. attachToParent true
    // with a null parent throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.cell_postlist_further_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPostlistFurtherTopicsBinding bind(@NonNull View rootView) {
    // Each nested check runs only after the previous one succeeds, so id ends as the first absent
    // view. With tvContent missing, the thrown message names tvContent and tvSubject is never
    // looked up.
    int id;
    id = R.id.imgContainer;
    RelativeLayout imgContainer = ViewBindings.findChildViewById(rootView, id);
    if (imgContainer != null) {
      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover != null) {
        id = R.id.imgPlayIcon;
        ImageView imgPlayIcon = ViewBindings.findChildViewById(rootView, id);
        if (imgPlayIcon != null) {
          id = R.id.tvContent;
          TextView tvContent = ViewBindings.findChildViewById(rootView, id);
          if (tvContent != null) {
            id = R.id.tvSubject;
            TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
            if (tvSubject != null) {
              return new CellPostlistFurtherTopicsBinding(
                  (LinearLayout) rootView, imgContainer, imgCover, imgPlayIcon, tvContent,
                  tvSubject);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
