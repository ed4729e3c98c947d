/*
 * Binds the rating dialog layout and exposes a comment field, a divider line, the rating bar, a
 * rating section, a thank-you section, a title and a submit text. bind resolves the seven children
 * by ID in declaration order and stops at the first one absent, reporting its resource name.
 * Otherwise it casts the root to RelativeLayout and builds the instance. Both inflate overloads
 * end in bind, so they fail the same way.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewRatingDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etComments;

  /**
   * Held as a plain View, so callers that need a specific widget type must cast it themselves.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final LinearLayout ratingSection;

  @NonNull
  public final LinearLayout thankyouSection;

  @NonNull
  public final TextView tvRatingTitle;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Stores the resolved views without checks. It is private, so within this class it is reached
   * only through bind after its lookups succeed.
   */
  private ViewRatingDialogBinding(@NonNull RelativeLayout rootView, @NonNull EditText etComments,
      @NonNull View line, @NonNull RatingBar ratingBar, @NonNull LinearLayout ratingSection,
      @NonNull LinearLayout thankyouSection, @NonNull TextView tvRatingTitle,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etComments = etComments;
    this.line = line;
    this.ratingBar = ratingBar;
    this.ratingSection = ratingSection;
    this.thankyouSection = thankyouSection;
    this.tvRatingTitle = tvRatingTitle;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRatingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the dialog root, not the parent.
    // The parent only supplies layout params here.
    View root = inflater.inflate(R.layout.view_rating_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The id variable holds the last ID tried, so the message after a break names the missing child.
   * For example, a layout that has etComments but no line produces the resource name of R.id.line.
   */
  @NonNull
  public static ViewRatingDialogBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.etComments;
      EditText etComments = ViewBindings.findChildViewById(rootView, id);
      if (etComments == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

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

      // The cast comes after all lookups, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-view message.
      return new ViewRatingDialogBinding((RelativeLayout) rootView, etComments, line, ratingBar,
          ratingSection, thankyouSection, tvRatingTitle, tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
