/*
 * Connects the views of the cell_thread layout to typed fields so callers don't have to look each
 * one up by ID. A caller gets an instance either by inflating the layout through one of the two
 * inflate overloads or by passing an already inflated view to bind, which both inflate overloads
 * end with. bind looks up each required child in turn and stops at the first one it can't find. It
 * then throws with that view's resource name, so a returned instance always has every field set.
 * The included section layout is wrapped in its own nested binding rather than exposed as a bare
 * view.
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
 * Instances are immutable holders: every field is final and is assigned once, by the private
 * constructor.
 */
public final class CellThreadBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, returned by getRoot; bind also stores this same object
   * in cell.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout avatarWrapper;

  /**
   * Not looked up by ID: bind gets it by casting the root view itself, so cell and getRoot()
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout cell;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final IconView icLike;

  @NonNull
  public final IconView icPhoto;

  @NonNull
  public final IconView icVideo;

  @NonNull
  public final IconView icVote;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final IconView imgLastPost;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final LinearLayout loIconLikeVote;

  @NonNull
  public final LinearLayout loIconMedia;

  @NonNull
  public final LinearLayout loInfo;

  /**
   * Binding for an included layout, built by handing the found child view to
   * CellHomeSectionLiveBinding.bind, so its own children are reached through this object.
   */
  @NonNull
  public final CellHomeSectionLiveBinding loSection;

  /**
   * A child FrameLayout whose ID happens to be root; it is a different view from the one getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout threadTypeWrapper;

  @NonNull
  public final TextView tvHomeCellFidLabel;

  @NonNull
  public final TextView tvLastPost;

  @NonNull
  public final TextView tvLastPoster;

  @NonNull
  public final TextView tvReplies;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvThreadType;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvViews;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  @NonNull
  public final RelativeLayout wrapperFidLabel;

  /**
   * Private so that bind is the only way in; bind calls it only after every lookup has returned a
   * non-null view.
   */
  private CellThreadBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout avatarWrapper,
      @NonNull LinearLayout cell, @NonNull RelativeLayout footer, @NonNull IconView icLike,
      @NonNull IconView icPhoto, @NonNull IconView icVideo, @NonNull IconView icVote,
      @NonNull ImageView imgAvatar, @NonNull IconView imgLastPost, @NonNull ImageView imgVipIcon,
      @NonNull LinearLayout loIconLikeVote, @NonNull LinearLayout loIconMedia,
      @NonNull LinearLayout loInfo, @NonNull CellHomeSectionLiveBinding loSection,
      @NonNull FrameLayout root, @NonNull LinearLayout threadTypeWrapper,
      @NonNull TextView tvHomeCellFidLabel, @NonNull TextView tvLastPost,
      @NonNull TextView tvLastPoster, @NonNull TextView tvReplies, @NonNull TextView tvSubject,
      @NonNull TextView tvThreadType, @NonNull TextView tvUsername, @NonNull TextView tvViews,
      @NonNull LinearLayout wrapperAdContainer, @NonNull RelativeLayout wrapperFidLabel) {
    this.rootView = rootView;
    this.avatarWrapper = avatarWrapper;
    this.cell = cell;
    this.footer = footer;
    this.icLike = icLike;
    this.icPhoto = icPhoto;
    this.icVideo = icVideo;
    this.icVote = icVote;
    this.imgAvatar = imgAvatar;
    this.imgLastPost = imgLastPost;
    this.imgVipIcon = imgVipIcon;
    this.loIconLikeVote = loIconLikeVote;
    this.loIconMedia = loIconMedia;
    this.loInfo = loInfo;
    this.loSection = loSection;
    this.root = root;
    this.threadTypeWrapper = threadTypeWrapper;
    this.tvHomeCellFidLabel = tvHomeCellFidLabel;
    this.tvLastPost = tvLastPost;
    this.tvLastPoster = tvLastPoster;
    this.tvReplies = tvReplies;
    this.tvSubject = tvSubject;
    this.tvThreadType = tvThreadType;
    this.tvUsername = tvUsername;
    this.tvViews = tvViews;
    this.wrapperAdContainer = wrapperAdContainer;
    this.wrapperFidLabel = wrapperFidLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellThreadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view gets no layout params from a container and is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params suited to
    // parent without adding the view. When attachToParent is true, the view is added by hand on
    // the next lines, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.cell_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the same required-view checks whether the view was attached or not.
    return bind(root);
  }

  @NonNull
  public static CellThreadBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress. After a break, it therefore names the first
    // view that was missing, and the error message uses it.
    int id;
    // Any lookup that returns null breaks out of this labeled block and falls through to the throw
    // below. The return inside the block is reached only when no lookup fails.
    missingId: {
      id = R.id.avatarWrapper;
      LinearLayout avatarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (avatarWrapper == null) {
        break missingId;
      }
      // A cast rather than a lookup. It throws ClassCastException if the view passed to bind is
      // not a LinearLayout, which a different layout root would cause.
      LinearLayout cell = (LinearLayout) rootView;

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.icLike;
      IconView icLike = ViewBindings.findChildViewById(rootView, id);
      if (icLike == null) {
        break missingId;
      }

      id = R.id.icPhoto;
      IconView icPhoto = ViewBindings.findChildViewById(rootView, id);
      if (icPhoto == null) {
        break missingId;
      }

      id = R.id.icVideo;
      IconView icVideo = ViewBindings.findChildViewById(rootView, id);
      if (icVideo == null) {
        break missingId;
      }

      id = R.id.icVote;
      IconView icVote = ViewBindings.findChildViewById(rootView, id);
      if (icVote == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgLastPost;
      IconView imgLastPost = ViewBindings.findChildViewById(rootView, id);
      if (imgLastPost == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.loIconLikeVote;
      LinearLayout loIconLikeVote = ViewBindings.findChildViewById(rootView, id);
      if (loIconLikeVote == null) {
        break missingId;
      }

      id = R.id.loIconMedia;
      LinearLayout loIconMedia = ViewBindings.findChildViewById(rootView, id);
      if (loIconMedia == null) {
        break missingId;
      }

      id = R.id.loInfo;
      LinearLayout loInfo = ViewBindings.findChildViewById(rootView, id);
      if (loInfo == null) {
        break missingId;
      }

      id = R.id.loSection;
      // Looked up as a plain View because the included layout is bound separately just below.
      View loSectionView = ViewBindings.findChildViewById(rootView, id);
      if (loSectionView == null) {
        break missingId;
      }
      // The nested bind applies its own required-view checks to the included layout's children and
      // can throw in the same way.
      CellHomeSectionLiveBinding loSection = CellHomeSectionLiveBinding.bind(loSectionView);

      id = R.id.root;
      FrameLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.threadTypeWrapper;
      LinearLayout threadTypeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (threadTypeWrapper == null) {
        break missingId;
      }

      id = R.id.tvHomeCellFidLabel;
      TextView tvHomeCellFidLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeCellFidLabel == null) {
        break missingId;
      }

      id = R.id.tvLastPost;
      TextView tvLastPost = ViewBindings.findChildViewById(rootView, id);
      if (tvLastPost == null) {
        break missingId;
      }

      id = R.id.tvLastPoster;
      TextView tvLastPoster = ViewBindings.findChildViewById(rootView, id);
      if (tvLastPoster == null) {
        break missingId;
      }

      id = R.id.tvReplies;
      TextView tvReplies = ViewBindings.findChildViewById(rootView, id);
      if (tvReplies == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvThreadType;
      TextView tvThreadType = ViewBindings.findChildViewById(rootView, id);
      if (tvThreadType == null) {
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

      id = R.id.wrapperFidLabel;
      RelativeLayout wrapperFidLabel = ViewBindings.findChildViewById(rootView, id);
      if (wrapperFidLabel == null) {
        break missingId;
      }

      // rootView is cast again here so getRoot returns the LinearLayout type the interface method
      // declares.
      return new CellThreadBinding((LinearLayout) rootView, avatarWrapper, cell, footer, icLike,
          icPhoto, icVideo, icVote, imgAvatar, imgLastPost, imgVipIcon, loIconLikeVote, loIconMedia,
          loInfo, loSection, root, threadTypeWrapper, tvHomeCellFidLabel, tvLastPost, tvLastPoster,
          tvReplies, tvSubject, tvThreadType, tvUsername, tvViews, wrapperAdContainer,
          wrapperFidLabel);
    }
    // Converts the numeric ID from the failed lookup into its resource name so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
