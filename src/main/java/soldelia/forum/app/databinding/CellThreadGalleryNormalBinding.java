/*
 * Connects the views of the cell_thread_gallery_normal layout to typed fields, following the same
 * inflate-then-bind path as the plain thread cell binding. bind first takes the root view as the
 * cell, then searches for each required child by ID in a fixed order. If any lookup returns null,
 * it throws a NullPointerException naming the first ID that was missing. Otherwise every view,
 * plus a nested binding for the included section layout, goes to the private constructor in one
 * call. Two subject and preview text fields are typed as EmojiTextView from androidx.emoji2, and
 * three are kept as plain View.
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
import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

/**
 * Once built, an instance never changes: each field is final and set only through the constructor
 * called from bind.
 */
public final class CellThreadGalleryNormalBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind assigns this same object to cell as well.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Obtained by casting the root view rather than by ID lookup, so it is identical to getRoot().
   */
  @NonNull
  public final LinearLayout cell;

  @NonNull
  public final FrameLayout flbg;

  @NonNull
  public final IconView icLike;

  @NonNull
  public final IconView icVote;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final IconView imgLastPost;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final LinearLayout loIconLikeVote;

  /**
   * Wrapper produced by CellHomeSectionLiveBinding.bind over the included view with ID loSection;
   * the included layout's own views are read through it.
   */
  @NonNull
  public final CellHomeSectionLiveBinding loSection;

  @NonNull
  public final RelativeLayout rlImgCover;

  /**
   * Refers to a child FrameLayout with the ID root, not to the top-level view that getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * Typed only as View, so the lookup accepts whatever view class the layout uses for this ID; the
   * same holds for selectLineTextMode and spacePreMessage.
   */
  @NonNull
  public final View selectLineGalleryMode;

  @NonNull
  public final View selectLineTextMode;

  @NonNull
  public final View spacePreMessage;

  @NonNull
  public final FrameLayout threadCoverContainer;

  @NonNull
  public final LinearLayout threadTypeWrapper;

  @NonNull
  public final TextView tvHomeCellFidLabel;

  @NonNull
  public final TextView tvLastPost;

  /**
   * An EmojiTextView rather than a plain TextView, so code that sets text here can rely on the
   * emoji2 widget's emoji rendering; tvSubject is typed the same way.
   */
  @NonNull
  public final EmojiTextView tvPreMessage;

  @NonNull
  public final TextView tvReplies;

  @NonNull
  public final EmojiTextView tvSubject;

  @NonNull
  public final TextView tvThreadType;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvViews;

  @NonNull
  public final IconView videoType;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  @NonNull
  public final LinearLayout wrapperLastPost;

  @NonNull
  public final LinearLayout wrapperReply;

  @NonNull
  public final LinearLayout wrapperStickyThread;

  @NonNull
  public final LinearLayout wrapperViews;

  /**
   * Only bind can call this, and it does so only after finding every required child, which is why
   * all parameters are non-null.
   */
  private CellThreadGalleryNormalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cell, @NonNull FrameLayout flbg, @NonNull IconView icLike,
      @NonNull IconView icVote, @NonNull ImageView imgAvatar, @NonNull ImageView imgCover,
      @NonNull IconView imgLastPost, @NonNull ImageView imgVipIcon,
      @NonNull LinearLayout loIconLikeVote, @NonNull CellHomeSectionLiveBinding loSection,
      @NonNull RelativeLayout rlImgCover, @NonNull FrameLayout root,
      @NonNull View selectLineGalleryMode, @NonNull View selectLineTextMode,
      @NonNull View spacePreMessage, @NonNull FrameLayout threadCoverContainer,
      @NonNull LinearLayout threadTypeWrapper, @NonNull TextView tvHomeCellFidLabel,
      @NonNull TextView tvLastPost, @NonNull EmojiTextView tvPreMessage,
      @NonNull TextView tvReplies, @NonNull EmojiTextView tvSubject,
      @NonNull TextView tvThreadType, @NonNull TextView tvUsername, @NonNull TextView tvViews,
      @NonNull IconView videoType, @NonNull LinearLayout wrapperAdContainer,
      @NonNull LinearLayout wrapperLastPost, @NonNull LinearLayout wrapperReply,
      @NonNull LinearLayout wrapperStickyThread, @NonNull LinearLayout wrapperViews) {
    this.rootView = rootView;
    this.cell = cell;
    this.flbg = flbg;
    this.icLike = icLike;
    this.icVote = icVote;
    this.imgAvatar = imgAvatar;
    this.imgCover = imgCover;
    this.imgLastPost = imgLastPost;
    this.imgVipIcon = imgVipIcon;
    this.loIconLikeVote = loIconLikeVote;
    this.loSection = loSection;
    this.rlImgCover = rlImgCover;
    this.root = root;
    this.selectLineGalleryMode = selectLineGalleryMode;
    this.selectLineTextMode = selectLineTextMode;
    this.spacePreMessage = spacePreMessage;
    this.threadCoverContainer = threadCoverContainer;
    this.threadTypeWrapper = threadTypeWrapper;
    this.tvHomeCellFidLabel = tvHomeCellFidLabel;
    this.tvLastPost = tvLastPost;
    this.tvPreMessage = tvPreMessage;
    this.tvReplies = tvReplies;
    this.tvSubject = tvSubject;
    this.tvThreadType = tvThreadType;
    this.tvUsername = tvUsername;
    this.tvViews = tvViews;
    this.videoType = videoType;
    this.wrapperAdContainer = wrapperAdContainer;
    this.wrapperLastPost = wrapperLastPost;
    this.wrapperReply = wrapperReply;
    this.wrapperStickyThread = wrapperStickyThread;
    this.wrapperViews = wrapperViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellThreadGalleryNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root receives no container-specific layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellThreadGalleryNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so LayoutInflater can size the layout params for it, but attachToRoot is
    // false. Attaching happens just below with addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cell_thread_gallery_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both attached and detached views go through the same checks in bind before a binding is
    // returned.
    return bind(root);
  }

  @NonNull
  public static CellThreadGalleryNormalBinding bind(@NonNull View rootView) {
    // Set just before each lookup. When the labeled block is left early, it still holds the ID
    // that returned null, and the message uses that ID.
    int id;
    // Each failed lookup breaks out of this block to the throw at its end. Only a run where every
    // lookup succeeds reaches the return inside the block.
    missingId: {
      // The first step, before any lookup. The cast throws ClassCastException rather than the
      // missing-view exception if the root is not a LinearLayout.
      LinearLayout cell = (LinearLayout) rootView;
      id = R.id.flbg;
      // Lookups follow the field order. When several IDs are missing, only the first in this order
      // is reported; for example, a layout lacking both flbg and videoType fails on flbg.
      FrameLayout flbg = ViewBindings.findChildViewById(rootView, id);
      if (flbg == null) {
        break missingId;
      }

      id = R.id.icLike;
      IconView icLike = ViewBindings.findChildViewById(rootView, id);
      if (icLike == null) {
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

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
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

      id = R.id.loSection;
      // Fetched as a generic View and then wrapped by the nested binding, whose bind checks the
      // included layout's own children and can throw in the same way.
      View loSectionView = ViewBindings.findChildViewById(rootView, id);
      if (loSectionView == null) {
        break missingId;
      }
      CellHomeSectionLiveBinding loSection = CellHomeSectionLiveBinding.bind(loSectionView);

      id = R.id.rlImgCover;
      RelativeLayout rlImgCover = ViewBindings.findChildViewById(rootView, id);
      if (rlImgCover == null) {
        break missingId;
      }

      id = R.id.root;
      FrameLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.selectLineGalleryMode;
      View selectLineGalleryMode = ViewBindings.findChildViewById(rootView, id);
      if (selectLineGalleryMode == null) {
        break missingId;
      }

      id = R.id.selectLineTextMode;
      View selectLineTextMode = ViewBindings.findChildViewById(rootView, id);
      if (selectLineTextMode == null) {
        break missingId;
      }

      id = R.id.spacePreMessage;
      View spacePreMessage = ViewBindings.findChildViewById(rootView, id);
      if (spacePreMessage == null) {
        break missingId;
      }

      id = R.id.threadCoverContainer;
      FrameLayout threadCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (threadCoverContainer == null) {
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

      id = R.id.tvPreMessage;
      // The lookup returns the requested type without a runtime check, so a view of another class
      // under this ID would fail only when it is used as an EmojiTextView.
      EmojiTextView tvPreMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPreMessage == null) {
        break missingId;
      }

      id = R.id.tvReplies;
      TextView tvReplies = ViewBindings.findChildViewById(rootView, id);
      if (tvReplies == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      EmojiTextView tvSubject = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.videoType;
      IconView videoType = ViewBindings.findChildViewById(rootView, id);
      if (videoType == null) {
        break missingId;
      }

      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      id = R.id.wrapperLastPost;
      LinearLayout wrapperLastPost = ViewBindings.findChildViewById(rootView, id);
      if (wrapperLastPost == null) {
        break missingId;
      }

      id = R.id.wrapperReply;
      LinearLayout wrapperReply = ViewBindings.findChildViewById(rootView, id);
      if (wrapperReply == null) {
        break missingId;
      }

      id = R.id.wrapperStickyThread;
      LinearLayout wrapperStickyThread = ViewBindings.findChildViewById(rootView, id);
      if (wrapperStickyThread == null) {
        break missingId;
      }

      id = R.id.wrapperViews;
      LinearLayout wrapperViews = ViewBindings.findChildViewById(rootView, id);
      if (wrapperViews == null) {
        break missingId;
      }

      // rootView is cast once more so that the stored root has the LinearLayout type that getRoot
      // declares.
      return new CellThreadGalleryNormalBinding((LinearLayout) rootView, cell, flbg, icLike, icVote,
          imgAvatar, imgCover, imgLastPost, imgVipIcon, loIconLikeVote, loSection, rlImgCover, root,
          selectLineGalleryMode, selectLineTextMode, spacePreMessage, threadCoverContainer,
          threadTypeWrapper, tvHomeCellFidLabel, tvLastPost, tvPreMessage, tvReplies, tvSubject,
          tvThreadType, tvUsername, tvViews, videoType, wrapperAdContainer, wrapperLastPost,
          wrapperReply, wrapperStickyThread, wrapperViews);
    }
    // Turns the int ID left by the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
