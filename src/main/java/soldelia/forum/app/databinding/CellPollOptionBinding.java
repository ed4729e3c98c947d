/*
 * Gives typed access to the views of the poll option cell: the checkbox, the vote count row, the
 * poll bar and three text views. Both inflate methods end in bind, and bind can also be called on
 * a view that is already inflated. bind looks up every required child by id and stops at the first
 * one that is absent, naming its resource.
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
import soldelia.forum.ui.PollBar;

public final class CellPollOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final LinearLayout loVotes;

  @NonNull
  public final PollBar pollBar;

  @NonNull
  public final TextView tvOptionName;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvVotes;

  /**
   * Private, so instances only come from bind, after every child has been found.
   */
  private CellPollOptionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkbox,
      @NonNull LinearLayout loVotes, @NonNull PollBar pollBar, @NonNull TextView tvOptionName,
      @NonNull TextView tvPercent, @NonNull TextView tvVotes) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.loVotes = loVotes;
    this.pollBar = pollBar;
    this.tvOptionName = tvOptionName;
    this.tvPercent = tvPercent;
    this.tvVotes = tvVotes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPollOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPollOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters suited to it, while false keeps the
    // returned view as the inflated root rather than the parent. Attaching is done on the next
    // line instead.
    View root = inflater.inflate(R.layout.cell_poll_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPollOptionBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so after a break the id still names the view that was
    // absent.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.loVotes;
      LinearLayout loVotes = ViewBindings.findChildViewById(rootView, id);
      if (loVotes == null) {
        break missingId;
      }

      id = R.id.pollBar;
      PollBar pollBar = ViewBindings.findChildViewById(rootView, id);
      if (pollBar == null) {
        break missingId;
      }

      id = R.id.tvOptionName;
      TextView tvOptionName = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionName == null) {
        break missingId;
      }

      id = R.id.tvPercent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tvVotes;
      TextView tvVotes = ViewBindings.findChildViewById(rootView, id);
      if (tvVotes == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new CellPollOptionBinding((RelativeLayout) rootView, checkbox, loVotes, pollBar,
          tvOptionName, tvPercent, tvVotes);
    }
    // Reached only through a break. For example, a layout without tvPercent throws with that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
