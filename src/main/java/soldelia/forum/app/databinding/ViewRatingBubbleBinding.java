/*
 * Binds the rating bubble layout, whose root is a BubbleLayout from com.daasuu.bl, and exposes its
 * rating bar, rating section and title text. Inflate and bind work as in the other bindings. bind
 * looks up the three children in order and builds the instance only when all of them are present.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daasuu.bl.BubbleLayout;

import soldelia.forum.app.R;

public final class ViewRatingBubbleBinding implements ViewBinding {
  /**
   * Typed as BubbleLayout, so getRoot hands it back without a cast at the call site.
   */
  @NonNull
  private final BubbleLayout rootView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final LinearLayout ratingSection;

  @NonNull
  public final TextView tvRatingTitle;

  private ViewRatingBubbleBinding(@NonNull BubbleLayout rootView, @NonNull RatingBar ratingBar,
      @NonNull LinearLayout ratingSection, @NonNull TextView tvRatingTitle) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.ratingSection = ratingSection;
    this.tvRatingTitle = tvRatingTitle;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRatingBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRatingBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_rating_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ratingBar, ratingSection and tvRatingTitle in that order. If ratingSection and
   * tvRatingTitle are both missing, the exception names ratingSection, because the search stops at
   * the first gap.
   */
  @NonNull
  public static ViewRatingBubbleBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingSection;
      LinearLayout ratingSection = ViewBindings.findChildViewById(rootView, id);
      if (ratingSection == null) {
        break missingId;
      }

      id = R.id.tvRatingTitle;
      TextView tvRatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingTitle == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a BubbleLayout fails with ClassCastException
      // only after all three children were found.
      return new ViewRatingBubbleBinding((BubbleLayout) rootView, ratingBar, ratingSection,
          tvRatingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
