/*
 * Wraps the right-side tooltip layout and gives typed access to its two arrow icons, its wrapper
 * and its text view. inflate builds the view tree and hands it to bind. bind looks up each child
 * in turn and throws naming the first one absent, so a returned binding always has all four
 * references set.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

/**
 * A view binding wrapper class for view_tooltip_right.xml
 */
public final class ViewTooltipRightBinding implements ViewBinding {
  /**
   * Private; callers reach the root only through getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconView tooltipArrowLeft;

  @NonNull
  public final IconView tooltipArrowRight;

  @NonNull
  public final LinearLayout tooltipWrap;

  @NonNull
  public final TextView tvTooltip;

  private ViewTooltipRightBinding(@NonNull RelativeLayout rootView,
      @NonNull IconView tooltipArrowLeft, @NonNull IconView tooltipArrowRight,
      @NonNull LinearLayout tooltipWrap, @NonNull TextView tvTooltip) {
    this.rootView = rootView;
    this.tooltipArrowLeft = tooltipArrowLeft;
    this.tooltipArrowRight = tooltipArrowRight;
    this.tooltipWrap = tooltipWrap;
    this.tvTooltip = tvTooltip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTooltipRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTooltipRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps parent's layout params and leaves the adding to the next lines;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_tooltip_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTooltipRightBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order sets which id the error reports. If both arrows are missing, id is still
    // tooltipArrowLeft when the block exits, since the first null breaks out at once.
    missingId: {
      id = R.id.tooltipArrowLeft;
      IconView tooltipArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (tooltipArrowLeft == null) {
        break missingId;
      }

      id = R.id.tooltipArrowRight;
      IconView tooltipArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (tooltipArrowRight == null) {
        break missingId;
      }

      id = R.id.tooltipWrap;
      LinearLayout tooltipWrap = ViewBindings.findChildViewById(rootView, id);
      if (tooltipWrap == null) {
        break missingId;
      }

      id = R.id.tvTooltip;
      TextView tvTooltip = ViewBindings.findChildViewById(rootView, id);
      if (tvTooltip == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException, even when all
      // four children exist.
      return new ViewTooltipRightBinding((RelativeLayout) rootView, tooltipArrowLeft,
          tooltipArrowRight, tooltipWrap, tvTooltip);
    }
    // Builds the message from the full resource name of the last id tried, which is the one not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
