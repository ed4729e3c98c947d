/*
 * Holds typed references to the views of the cell_thread_gallery_tablet layout, so callers reach
 * them through fields instead of repeated lookups. Either inflate overload builds the view tree
 * and passes its root to bind. bind resolves each required child by id in a fixed order. It then
 * either returns a fully populated instance or throws an exception naming the first id it could
 * not find. The loSection child is wrapped in its own CellHomeSectionLiveBinding, so the included
 * section is reached through that nested object. All fields are final and set once in the private
 * constructor, so an instance keeps pointing at the tree it was bound to.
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
import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.ui.FexiImageView;

/**
 * Implements ViewBinding so generic code can get the root through getRoot. That root is the
 * LinearLayout passed to bind, while rootCellThreadGalleryTablet is a separate descendant found by
 * id.
 */
public final class CellThreadGalleryTabletBinding implements ViewBinding {
  /**
   * Top-level view of the cell; it is private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView icLike;

  @NonNull
  public final IconView icVote;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final FexiImageView imgCover;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final LinearLayout loIconLikeVote;

  /**
   * A nested binding over the included section view rather than the raw View, so that view's
   * children are reached as fields of this object.
   */
  @NonNull
  public final CellHomeSectionLiveBinding loSection;

  @NonNull
  public final RelativeLayout rlImgCover;

  @NonNull
  public final LinearLayout rootCellThreadGalleryTablet;

  @NonNull
  public final LinearLayout threadTypeWrapper;

  @NonNull
  public final TextView tvHomeCellFidLabel;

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
  public final LinearLayout wrapperReply;

  @NonNull
  public final LinearLayout wrapperStickyThread;

  @NonNull
  public final LinearLayout wrapperViews;

  /**
   * Private, so instances come only from bind, which builds one only after every argument has been
   * found.
   */
  private CellThreadGalleryTabletBinding(@NonNull LinearLayout rootView, @NonNull IconView icLike,
      @NonNull IconView icVote, @NonNull ImageView imgAvatar, @NonNull FexiImageView imgCover,
      @NonNull ImageView imgVipIcon, @NonNull LinearLayout loIconLikeVote,
      @NonNull CellHomeSectionLiveBinding loSection, @NonNull RelativeLayout rlImgCover,
      @NonNull LinearLayout rootCellThreadGalleryTablet, @NonNull LinearLayout threadTypeWrapper,
      @NonNull TextView tvHomeCellFidLabel, @NonNull EmojiTextView tvPreMessage,
      @NonNull TextView tvReplies, @NonNull EmojiTextView tvSubject,
      @NonNull TextView tvThreadType, @NonNull TextView tvUsername, @NonNull TextView tvViews,
      @NonNull IconView videoType, @NonNull LinearLayout wrapperAdContainer,
      @NonNull LinearLayout wrapperReply, @NonNull LinearLayout wrapperStickyThread,
      @NonNull LinearLayout wrapperViews) {
    this.rootView = rootView;
    this.icLike = icLike;
    this.icVote = icVote;
    this.imgAvatar = imgAvatar;
    this.imgCover = imgCover;
    this.imgVipIcon = imgVipIcon;
    this.loIconLikeVote = loIconLikeVote;
    this.loSection = loSection;
    this.rlImgCover = rlImgCover;
    this.rootCellThreadGalleryTablet = rootCellThreadGalleryTablet;
    this.threadTypeWrapper = threadTypeWrapper;
    this.tvHomeCellFidLabel = tvHomeCellFidLabel;
    this.tvPreMessage = tvPreMessage;
    this.tvReplies = tvReplies;
    this.tvSubject = tvSubject;
    this.tvThreadType = tvThreadType;
    this.tvUsername = tvUsername;
    this.tvViews = tvViews;
    this.videoType = videoType;
    this.wrapperAdContainer = wrapperAdContainer;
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
  public static CellThreadGalleryTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is created unattached and gets its container later from
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellThreadGalleryTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout parameters. Attaching is
    // always false here, so the returned view is the inflated root itself rather than parent, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.cell_thread_gallery_tablet, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellThreadGalleryTabletBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after a break it names the view that was
    // missing.
    int id;
    // Labeled block: a failed lookup breaks out to the throw below, and only a complete set of
    // views reaches the return.
    missingId: {
      id = R.id.icLike;
      // findChildViewById searches the children of rootView and returns null when no descendant
      // has the id.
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
      FexiImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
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
      // Looked up as a plain View because it is handed to the nested binding's bind rather than
      // stored directly.
      View loSection = ViewBindings.findChildViewById(rootView, id);
      if (loSection == null) {
        break missingId;
      }
      // The nested binding is built as soon as the section view is found, before the remaining
      // lookups run.
      CellHomeSectionLiveBinding binding_loSection = CellHomeSectionLiveBinding.bind(loSection);

      id = R.id.rlImgCover;
      RelativeLayout rlImgCover = ViewBindings.findChildViewById(rootView, id);
      if (rlImgCover == null) {
        break missingId;
      }

      // Found among the descendants of rootView, so this is a different view from the root that
      // getRoot returns.
      id = R.id.root_cell_thread_gallery_tablet;
      LinearLayout rootCellThreadGalleryTablet = ViewBindings.findChildViewById(rootView, id);
      if (rootCellThreadGalleryTablet == null) {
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

      id = R.id.tvPreMessage;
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

      // The root is cast to LinearLayout, so a tree whose root is another view type fails here
      // with ClassCastException, even after all lookups succeed.
      return new CellThreadGalleryTabletBinding((LinearLayout) rootView, icLike, icVote, imgAvatar,
          imgCover, imgVipIcon, loIconLikeVote, binding_loSection, rlImgCover,
          rootCellThreadGalleryTablet, threadTypeWrapper, tvHomeCellFidLabel, tvPreMessage,
          tvReplies, tvSubject, tvThreadType, tvUsername, tvViews, videoType, wrapperAdContainer,
          wrapperReply, wrapperStickyThread, wrapperViews);
    }
    // Reached only through a break. For example, if every view up to tvReplies exists but
    // tvSubject does not, id still holds R.id.tvSubject, and the message ends with its full
    // resource name, of the form package:id/tvSubject.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookup order decides which id is reported when several are missing, since only the first one
    // is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
