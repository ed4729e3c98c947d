/*
 * Binds the views of the cell_rank_topics_sw450dp_port layout to typed fields, so callers reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up each of the thirteen child views by id, in a fixed order, and constructs
 * the binding only once every one is found. The first absent id stops the search and is reported
 * by resource name in a NullPointerException, so a built binding never holds a null field. Every
 * field is final and set once by the private constructor.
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

public final class CellRankTopicsSw450dpPortBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and returned by getRoot. bind casts it to
   * LinearLayout, so a layout whose root is another type fails there with a ClassCastException.
   */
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

  @NonNull
  public final IconView imgRankTop;

  /**
   * A FrameLayout found by id below the root. It can never be the same object as rootView, which
   * is a LinearLayout, so it is not what getRoot returns.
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
   * Private, so bind is the only way to build an instance, and every argument has already been
   * checked for null there.
   */
  private CellRankTopicsSw450dpPortBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout footer, @NonNull ImageView imgAvatar, @NonNull ImageView imgCover,
      @NonNull ImageView imgRank, @NonNull IconView imgRankTop,
      @NonNull FrameLayout rootCellRankTopics, @NonNull TextView tvRankTop,
      @NonNull TextView tvSubject, @NonNull TextView tvUsername, @NonNull TextView tvViews,
      @NonNull LinearLayout wrapperAdContainer, @NonNull RelativeLayout wrapperRank,
      @NonNull LinearLayout wrapperViews) {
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

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to be resolved
   * against; use the three-argument form when the view will sit in a ViewGroup.
   */
  @NonNull
  public static CellRankTopicsSw450dpPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRankTopicsSw450dpPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params for the
    // root from parent without adding it yet; the add is done below only when asked. A true
    // attachToParent with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.cell_rank_topics_sw450dp_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRankTopicsSw450dpPortBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each step stores its id before the lookup so that a break leaves exactly the missing
      // view's id behind; with footer present and imgAvatar absent, id holds R.id.imgAvatar when
      // the block is left and later ids are never checked.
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

      // Reached only when all thirteen lookups succeeded; the cast of rootView is the last check
      // made.
      return new CellRankTopicsSw450dpPortBinding((LinearLayout) rootView, footer, imgAvatar,
          imgCover, imgRank, imgRankTop, rootCellRankTopics, tvRankTop, tvSubject, tvUsername,
          tvViews, wrapperAdContainer, wrapperRank, wrapperViews);
    }
    // getResourceName returns the package:type/entry form, so the message ends in something like
    // id/imgAvatar. Only the first missing view is named, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
