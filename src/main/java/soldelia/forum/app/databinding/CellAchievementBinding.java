/*
 * Binds the cell_achievement layout: two icon images, a status image, a progress bar inside a
 * wrapper, and three text views for the title and the in-progress and total counts. Callers either
 * inflate a fresh row or pass an existing root to bind. bind looks up all eight children by id
 * before building the object, so a half-filled binding never exists. Every public field is final
 * and non-null once construction returns.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellAchievementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAchievementIcon;

  @NonNull
  public final ImageView imgAchievementIconBase;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvNumInProgress;

  @NonNull
  public final TextView tvNumTotal;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout wrapperProgress;

  private CellAchievementBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgAchievementIcon, @NonNull ImageView imgAchievementIconBase,
      @NonNull ImageView imgStatus, @NonNull ProgressBar progressBar,
      @NonNull TextView tvNumInProgress, @NonNull TextView tvNumTotal, @NonNull TextView tvTitle,
      @NonNull LinearLayout wrapperProgress) {
    this.rootView = rootView;
    this.imgAchievementIcon = imgAchievementIcon;
    this.imgAchievementIconBase = imgAchievementIconBase;
    this.imgStatus = imgStatus;
    this.progressBar = progressBar;
    this.tvNumInProgress = tvNumInProgress;
    this.tvNumTotal = tvNumTotal;
    this.tvTitle = tvTitle;
    this.wrapperProgress = wrapperProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent; addView is then called only on request, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.cell_achievement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAchievementBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it still names the view that was missing;
    // lookups stop at the first failure, and later ids are never checked.
    missingId: {
      id = R.id.imgAchievementIcon;
      ImageView imgAchievementIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAchievementIcon == null) {
        break missingId;
      }

      id = R.id.imgAchievementIcon_base;
      ImageView imgAchievementIconBase = ViewBindings.findChildViewById(rootView, id);
      if (imgAchievementIconBase == null) {
        break missingId;
      }

      id = R.id.imgStatus;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvNumInProgress;
      TextView tvNumInProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvNumInProgress == null) {
        break missingId;
      }

      id = R.id.tvNumTotal;
      TextView tvNumTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvNumTotal == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The wrapper is looked up as a child and kept separately from progressBar, so callers can
      // reach the container and the bar independently.
      id = R.id.wrapperProgress;
      LinearLayout wrapperProgress = ViewBindings.findChildViewById(rootView, id);
      if (wrapperProgress == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new CellAchievementBinding((LinearLayout) rootView, imgAchievementIcon,
          imgAchievementIconBase, imgStatus, progressBar, tvNumInProgress, tvNumTotal, tvTitle,
          wrapperProgress);
    }
    // Example: if imgAchievementIcon is found but imgAchievementIcon_base is missing, id holds
    // R.id.imgAchievementIcon_base and the NullPointerException message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
