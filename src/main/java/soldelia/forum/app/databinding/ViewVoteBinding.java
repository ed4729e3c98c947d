/*
 * Binds the view_vote layout: a LinearLayout root containing a poll title, two TextViews named as
 * buttons, a FrameLayout loVoteSubmit and a ListViewForScrollView from the app's ui package.
 * Inflation always ends in bind, which looks the five children up in the order btnSubmit, btnVote,
 * listView, loVoteSubmit, tvPollTitle and stops at the first one not found.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.ListViewForScrollView;

public final class ViewVoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView btnVote;

  /**
   * The generic lookup in bind is assigned to this type, so the view with ID listView must be a
   * ListViewForScrollView or the assignment throws ClassCastException.
   */
  @NonNull
  public final ListViewForScrollView listView;

  @NonNull
  public final FrameLayout loVoteSubmit;

  @NonNull
  public final TextView tvPollTitle;

  private ViewVoteBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit,
      @NonNull TextView btnVote, @NonNull ListViewForScrollView listView,
      @NonNull FrameLayout loVoteSubmit, @NonNull TextView tvPollTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.btnVote = btnVote;
    this.listView = listView;
    this.loVoteSubmit = loVoteSubmit;
    this.tvPollTitle = tvPollTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVoteBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error: if both btnVote and tvPollTitle are missing, only btnVote is
    // reported, because the block breaks at the first null.
    missingId: {
      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnVote;
      TextView btnVote = ViewBindings.findChildViewById(rootView, id);
      if (btnVote == null) {
        break missingId;
      }

      id = R.id.listView;
      ListViewForScrollView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loVoteSubmit;
      FrameLayout loVoteSubmit = ViewBindings.findChildViewById(rootView, id);
      if (loVoteSubmit == null) {
        break missingId;
      }

      id = R.id.tvPollTitle;
      TextView tvPollTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPollTitle == null) {
        break missingId;
      }

      // The fields are final and public, so callers read the views directly and cannot swap them
      // after binding.
      return new ViewVoteBinding((LinearLayout) rootView, btnSubmit, btnVote, listView, loVoteSubmit,
          tvPollTitle);
    }
    // getResourceName turns the numeric id back into a readable name for the exception; it runs
    // only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
