/*
 * Binds the cell_rank_topics layout, a LinearLayout root, to thirteen child views: layouts,
 * images, text views and one IconView. Both inflate overloads lead to the three-argument version,
 * which inflates the layout without attaching, adds it to the parent only on request, and then
 * calls bind. bind resolves every child by id in a fixed order and returns a binding only when all
 * thirteen exist. Otherwise it throws NullPointerException with the resource name of the first
 * missing id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * Instances come only from bind, because the constructor is private; every field is final and
 * non-null once constructed.
 */
public final class CellRankTopicsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgRank;

  /**
   * Typed as the app's IconView, so the view found under this id must be of that class or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final IconView imgRankTop;

  /**
   * A child FrameLayout found by id; it is a different view from the LinearLayout that getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout rootCellRankTopics;

  @NonNull
  public final TextView tvRankTop;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvViews;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  @NonNull
  public final RelativeLayout wrapperRank;

  @NonNull
  public final LinearLayout wrapperViews;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private CellRankTopicsBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout footer,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgCover, @NonNull ImageView imgRank,
      @NonNull IconView imgRankTop, @NonNull FrameLayout rootCellRankTopics,
      @NonNull TextView tvRankTop, @NonNull TextView tvSubject, @NonNull TextView tvUsername,
      @NonNull TextView tvViews, @NonNull LinearLayout wrapperAdContainer,
      @NonNull RelativeLayout wrapperRank, @NonNull LinearLayout wrapperViews) {
    this.rootView = rootView;
    this.footer = footer;
    this.imgAvatar = imgAvatar;
    this.imgCover = imgCover;
    this.imgRank = imgRank;
    this.imgRankTop = imgRankTop;
    this.rootCellRankTopics = rootCellRankTopics;
    this.tvRankTop = tvRankTop;
    this.tvSubject = tvSubject;
    this.tvUsername = tvUsername;
    this.tvViews = tvViews;
    this.wrapperAdContainer = wrapperAdContainer;
    this.wrapperRank = wrapperRank;
    this.wrapperViews = wrapperViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellRankTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRankTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the result is the layout root and can be
    // passed to bind.
    View root = inflater.inflate(R.layout.cell_rank_topics, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRankTopicsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; breaks out with the id of the first one missing.
    int id;
    missingId: {
      // Lookups run from footer to wrapperViews in this order; with both tvViews and wrapperRank
      // missing, only tvViews is reported.
      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.imgRank;
      ImageView imgRank = ViewBindings.findChildViewById(rootView, id);
      if (imgRank == null) {
        break missingId;
      }

      id = R.id.imgRankTop;
      // findChildViewById is generic, so the cast to IconView happens at this assignment; a view
      // of another class under this id throws here instead of returning null.
      IconView imgRankTop = ViewBindings.findChildViewById(rootView, id);
      if (imgRankTop == null) {
        break missingId;
      }

      id = R.id.rootCellRankTopics;
      FrameLayout rootCellRankTopics = ViewBindings.findChildViewById(rootView, id);
      if (rootCellRankTopics == null) {
        break missingId;
      }

      id = R.id.tvRankTop;
      TextView tvRankTop = ViewBindings.findChildViewById(rootView, id);
      if (tvRankTop == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      id = R.id.wrapperRank;
      RelativeLayout wrapperRank = ViewBindings.findChildViewById(rootView, id);
      if (wrapperRank == null) {
        break missingId;
      }

      id = R.id.wrapperViews;
      LinearLayout wrapperViews = ViewBindings.findChildViewById(rootView, id);
      if (wrapperViews == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new CellRankTopicsBinding((LinearLayout) rootView, footer, imgAvatar, imgCover,
          imgRank, imgRankTop, rootCellRankTopics, tvRankTop, tvSubject, tvUsername, tvViews,
          wrapperAdContainer, wrapperRank, wrapperViews);
    }
    // id still holds the value set before the lookup that failed, so the message names the first
    // missing view, ending in id/ plus its entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
