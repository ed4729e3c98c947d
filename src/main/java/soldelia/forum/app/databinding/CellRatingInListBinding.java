/*
 * Binds the views of the cell_rating_in_list layout, whose root is a RelativeLayout holding a
 * RatingBar, two section containers and three text views. inflate builds the tree, and bind looks
 * up all six child ids in a fixed order. The binding is created only when each id is present; the
 * first missing id is reported by resource name in a NullPointerException. getRoot returns the
 * root typed as RelativeLayout.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellRatingInListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * Both sections are required by bind, so a layout that lacks either fails to bind.
   */
  @NonNull
  public final LinearLayout ratingSection;

  @NonNull
  public final LinearLayout thankyouSection;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvRatingTitle;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Private, so only bind creates instances, after every view has been found.
   */
  private CellRatingInListBinding(@NonNull RelativeLayout rootView, @NonNull RatingBar ratingBar,
      @NonNull LinearLayout ratingSection, @NonNull LinearLayout thankyouSection,
      @NonNull TextView tvMore, @NonNull TextView tvRatingTitle, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.ratingSection = ratingSection;
    this.thankyouSection = thankyouSection;
    this.tvMore = tvMore;
    this.tvRatingTitle = tvRatingTitle;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellRatingInListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRatingInListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done below when asked, and a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.cell_rating_in_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRatingInListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The id is stored before each lookup so a break reports the missing view. If ratingBar is
      // found and ratingSection is not, id is R.id.ratingSection when the block exits.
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

      id = R.id.thankyouSection;
      LinearLayout thankyouSection = ViewBindings.findChildViewById(rootView, id);
      if (thankyouSection == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvRatingTitle;
      TextView tvRatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingTitle == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all six lookups succeed; any other root type
      // throws ClassCastException here.
      return new CellRatingInListBinding((RelativeLayout) rootView, ratingBar, ratingSection,
          thankyouSection, tvMore, tvRatingTitle, tvSubmit);
    }
    // The name takes the package:type/entry form, and only the first missing id appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
