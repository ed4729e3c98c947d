/*
 * Binds the cell_post_popup_right layout: a LinearLayout root plus 36 required descendants (16
 * TextViews, 16 LinearLayouts, three plain Views and one ImageView), exposed as final public
 * fields. inflate creates the view tree and hands it to bind. bind fetches every child by resource
 * ID in declaration order and calls the private constructor only after all 36 are found. The first
 * absent ID aborts binding with a NullPointerException naming that resource, so the layout must
 * carry every ID listed here with a compatible view type. Callers then read the fields directly
 * for as long as the root view lives.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

/**
 * No setter or reset exists, so an instance always refers to the views of the one tree it was
 * bound to; binding again yields a new instance.
 */
public final class CellPostPopupRightBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the 16 btn TextViews has a LinearLayout field with the same suffix further down. The
   * class looks the two up independently and keeps no link between them, so changing one does not
   * touch the other here.
   */
  @NonNull
  public final TextView btnAdminBanMember;

  @NonNull
  public final TextView btnAdminBanPost;

  @NonNull
  public final TextView btnAdminHideReply;

  @NonNull
  public final TextView btnAdminRatePost;

  @NonNull
  public final TextView btnAimThisUser;

  @NonNull
  public final TextView btnBlockUser;

  @NonNull
  public final TextView btnBookmarkPost;

  @NonNull
  public final TextView btnCandy;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnFollowUser;

  @NonNull
  public final TextView btnQuote;

  @NonNull
  public final TextView btnReportThisUser;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final TextView btnThreadAuthorHidePost;

  @NonNull
  public final TextView btnThreadAuthorPinPost;

  @NonNull
  public final TextView btnViewRatings;

  /**
   * The three dividers are typed as plain View, so any widget carrying these IDs satisfies bind;
   * only their presence is checked.
   */
  @NonNull
  public final View dividerAimThisUser;

  @NonNull
  public final View dividerCandy;

  @NonNull
  public final View dividerFollowUser;

  @NonNull
  public final ImageView ivPointer;

  /**
   * The LinearLayout group mirrors the btn group in order and suffix. A widget of the wrong type
   * at one of these IDs fails in bind with a ClassCastException rather than the missing-ID
   * message.
   */
  @NonNull
  public final LinearLayout loAdminBanMember;

  @NonNull
  public final LinearLayout loAdminBanPost;

  @NonNull
  public final LinearLayout loAdminHideReply;

  @NonNull
  public final LinearLayout loAdminRatePost;

  @NonNull
  public final LinearLayout loAimThisUser;

  @NonNull
  public final LinearLayout loBlockUser;

  @NonNull
  public final LinearLayout loBookmarkPost;

  @NonNull
  public final LinearLayout loCandy;

  @NonNull
  public final LinearLayout loEdit;

  @NonNull
  public final LinearLayout loFollowUser;

  @NonNull
  public final LinearLayout loQuote;

  @NonNull
  public final LinearLayout loReportThisUser;

  @NonNull
  public final LinearLayout loShare;

  @NonNull
  public final LinearLayout loThreadAuthorHidePost;

  @NonNull
  public final LinearLayout loThreadAuthorPinPost;

  @NonNull
  public final LinearLayout loViewRatings;

  /**
   * Takes the 36 children in the same order bind finds them, after the root. The argument order at
   * the end of bind must match, because many neighbours share a type and a swap would still
   * compile.
   */
  private CellPostPopupRightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAdminBanMember, @NonNull TextView btnAdminBanPost,
      @NonNull TextView btnAdminHideReply, @NonNull TextView btnAdminRatePost,
      @NonNull TextView btnAimThisUser, @NonNull TextView btnBlockUser,
      @NonNull TextView btnBookmarkPost, @NonNull TextView btnCandy, @NonNull TextView btnEdit,
      @NonNull TextView btnFollowUser, @NonNull TextView btnQuote,
      @NonNull TextView btnReportThisUser, @NonNull TextView btnShare,
      @NonNull TextView btnThreadAuthorHidePost, @NonNull TextView btnThreadAuthorPinPost,
      @NonNull TextView btnViewRatings, @NonNull View dividerAimThisUser,
      @NonNull View dividerCandy, @NonNull View dividerFollowUser, @NonNull ImageView ivPointer,
      @NonNull LinearLayout loAdminBanMember, @NonNull LinearLayout loAdminBanPost,
      @NonNull LinearLayout loAdminHideReply, @NonNull LinearLayout loAdminRatePost,
      @NonNull LinearLayout loAimThisUser, @NonNull LinearLayout loBlockUser,
      @NonNull LinearLayout loBookmarkPost, @NonNull LinearLayout loCandy,
      @NonNull LinearLayout loEdit, @NonNull LinearLayout loFollowUser,
      @NonNull LinearLayout loQuote, @NonNull LinearLayout loReportThisUser,
      @NonNull LinearLayout loShare, @NonNull LinearLayout loThreadAuthorHidePost,
      @NonNull LinearLayout loThreadAuthorPinPost, @NonNull LinearLayout loViewRatings) {
    this.rootView = rootView;
    this.btnAdminBanMember = btnAdminBanMember;
    this.btnAdminBanPost = btnAdminBanPost;
    this.btnAdminHideReply = btnAdminHideReply;
    this.btnAdminRatePost = btnAdminRatePost;
    this.btnAimThisUser = btnAimThisUser;
    this.btnBlockUser = btnBlockUser;
    this.btnBookmarkPost = btnBookmarkPost;
    this.btnCandy = btnCandy;
    this.btnEdit = btnEdit;
    this.btnFollowUser = btnFollowUser;
    this.btnQuote = btnQuote;
    this.btnReportThisUser = btnReportThisUser;
    this.btnShare = btnShare;
    this.btnThreadAuthorHidePost = btnThreadAuthorHidePost;
    this.btnThreadAuthorPinPost = btnThreadAuthorPinPost;
    this.btnViewRatings = btnViewRatings;
    this.dividerAimThisUser = dividerAimThisUser;
    this.dividerCandy = dividerCandy;
    this.dividerFollowUser = dividerFollowUser;
    this.ivPointer = ivPointer;
    this.loAdminBanMember = loAdminBanMember;
    this.loAdminBanPost = loAdminBanPost;
    this.loAdminHideReply = loAdminHideReply;
    this.loAdminRatePost = loAdminRatePost;
    this.loAimThisUser = loAimThisUser;
    this.loBlockUser = loBlockUser;
    this.loBookmarkPost = loBookmarkPost;
    this.loCandy = loCandy;
    this.loEdit = loEdit;
    this.loFollowUser = loFollowUser;
    this.loQuote = loQuote;
    this.loReportThisUser = loReportThisUser;
    this.loShare = loShare;
    this.loThreadAuthorHidePost = loThreadAuthorHidePost;
    this.loThreadAuthorPinPost = loThreadAuthorPinPost;
    this.loViewRatings = loViewRatings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Satisfies ViewBinding with the narrower LinearLayout return type, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static CellPostPopupRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is built without container layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostPopupRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root layout params from that
    // parent. It also makes inflate return the new root rather than the parent, which bind needs;
    // attaching is a separate step.
    View root = inflater.inflate(R.layout.cell_post_popup_right, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPostPopupRightBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id. A null result breaks out of this labeled block with
    // id still naming the absent view, and only the path that finds all 36 reaches the return
    // inside.
    missingId: {
      // ViewBindings.findChildViewById searches below rootView, so these IDs must belong to
      // descendants; the root's own ID is not matched.
      id = R.id.btnAdminBanMember;
      TextView btnAdminBanMember = ViewBindings.findChildViewById(rootView, id);
      if (btnAdminBanMember == null) {
        break missingId;
      }

      id = R.id.btnAdminBanPost;
      TextView btnAdminBanPost = ViewBindings.findChildViewById(rootView, id);
      if (btnAdminBanPost == null) {
        break missingId;
      }

      id = R.id.btnAdminHideReply;
      TextView btnAdminHideReply = ViewBindings.findChildViewById(rootView, id);
      if (btnAdminHideReply == null) {
        break missingId;
      }

      id = R.id.btnAdminRatePost;
      TextView btnAdminRatePost = ViewBindings.findChildViewById(rootView, id);
      if (btnAdminRatePost == null) {
        break missingId;
      }

      id = R.id.btnAimThisUser;
      TextView btnAimThisUser = ViewBindings.findChildViewById(rootView, id);
      if (btnAimThisUser == null) {
        break missingId;
      }

      id = R.id.btnBlockUser;
      TextView btnBlockUser = ViewBindings.findChildViewById(rootView, id);
      if (btnBlockUser == null) {
        break missingId;
      }

      id = R.id.btnBookmarkPost;
      TextView btnBookmarkPost = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmarkPost == null) {
        break missingId;
      }

      id = R.id.btnCandy;
      TextView btnCandy = ViewBindings.findChildViewById(rootView, id);
      if (btnCandy == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnFollowUser;
      TextView btnFollowUser = ViewBindings.findChildViewById(rootView, id);
      if (btnFollowUser == null) {
        break missingId;
      }

      id = R.id.btnQuote;
      TextView btnQuote = ViewBindings.findChildViewById(rootView, id);
      if (btnQuote == null) {
        break missingId;
      }

      id = R.id.btnReportThisUser;
      TextView btnReportThisUser = ViewBindings.findChildViewById(rootView, id);
      if (btnReportThisUser == null) {
        break missingId;
      }

      id = R.id.btnShare;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnThreadAuthorHidePost;
      TextView btnThreadAuthorHidePost = ViewBindings.findChildViewById(rootView, id);
      if (btnThreadAuthorHidePost == null) {
        break missingId;
      }

      id = R.id.btnThreadAuthorPinPost;
      TextView btnThreadAuthorPinPost = ViewBindings.findChildViewById(rootView, id);
      if (btnThreadAuthorPinPost == null) {
        break missingId;
      }

      id = R.id.btnViewRatings;
      TextView btnViewRatings = ViewBindings.findChildViewById(rootView, id);
      if (btnViewRatings == null) {
        break missingId;
      }

      // From here the IDs refer to the three divider Views and then ivPointer. Check order only
      // decides which ID is reported when several are absent: with both dividerCandy and loShare
      // gone, the message names dividerCandy.
      id = R.id.dividerAimThisUser;
      View dividerAimThisUser = ViewBindings.findChildViewById(rootView, id);
      if (dividerAimThisUser == null) {
        break missingId;
      }

      id = R.id.dividerCandy;
      View dividerCandy = ViewBindings.findChildViewById(rootView, id);
      if (dividerCandy == null) {
        break missingId;
      }

      id = R.id.dividerFollowUser;
      View dividerFollowUser = ViewBindings.findChildViewById(rootView, id);
      if (dividerFollowUser == null) {
        break missingId;
      }

      id = R.id.ivPointer;
      ImageView ivPointer = ViewBindings.findChildViewById(rootView, id);
      if (ivPointer == null) {
        break missingId;
      }

      // The LinearLayout lookups run after all TextViews, so a layout lacking both btnEdit and
      // loEdit reports btnEdit.
      id = R.id.loAdminBanMember;
      LinearLayout loAdminBanMember = ViewBindings.findChildViewById(rootView, id);
      if (loAdminBanMember == null) {
        break missingId;
      }

      id = R.id.loAdminBanPost;
      LinearLayout loAdminBanPost = ViewBindings.findChildViewById(rootView, id);
      if (loAdminBanPost == null) {
        break missingId;
      }

      id = R.id.loAdminHideReply;
      LinearLayout loAdminHideReply = ViewBindings.findChildViewById(rootView, id);
      if (loAdminHideReply == null) {
        break missingId;
      }

      id = R.id.loAdminRatePost;
      LinearLayout loAdminRatePost = ViewBindings.findChildViewById(rootView, id);
      if (loAdminRatePost == null) {
        break missingId;
      }

      id = R.id.loAimThisUser;
      LinearLayout loAimThisUser = ViewBindings.findChildViewById(rootView, id);
      if (loAimThisUser == null) {
        break missingId;
      }

      id = R.id.loBlockUser;
      LinearLayout loBlockUser = ViewBindings.findChildViewById(rootView, id);
      if (loBlockUser == null) {
        break missingId;
      }

      id = R.id.loBookmarkPost;
      LinearLayout loBookmarkPost = ViewBindings.findChildViewById(rootView, id);
      if (loBookmarkPost == null) {
        break missingId;
      }

      id = R.id.loCandy;
      LinearLayout loCandy = ViewBindings.findChildViewById(rootView, id);
      if (loCandy == null) {
        break missingId;
      }

      id = R.id.loEdit;
      LinearLayout loEdit = ViewBindings.findChildViewById(rootView, id);
      if (loEdit == null) {
        break missingId;
      }

      id = R.id.loFollowUser;
      LinearLayout loFollowUser = ViewBindings.findChildViewById(rootView, id);
      if (loFollowUser == null) {
        break missingId;
      }

      id = R.id.loQuote;
      LinearLayout loQuote = ViewBindings.findChildViewById(rootView, id);
      if (loQuote == null) {
        break missingId;
      }

      id = R.id.loReportThisUser;
      LinearLayout loReportThisUser = ViewBindings.findChildViewById(rootView, id);
      if (loReportThisUser == null) {
        break missingId;
      }

      id = R.id.loShare;
      LinearLayout loShare = ViewBindings.findChildViewById(rootView, id);
      if (loShare == null) {
        break missingId;
      }

      id = R.id.loThreadAuthorHidePost;
      LinearLayout loThreadAuthorHidePost = ViewBindings.findChildViewById(rootView, id);
      if (loThreadAuthorHidePost == null) {
        break missingId;
      }

      id = R.id.loThreadAuthorPinPost;
      LinearLayout loThreadAuthorPinPost = ViewBindings.findChildViewById(rootView, id);
      if (loThreadAuthorPinPost == null) {
        break missingId;
      }

      // This is the last check; passing it means all 36 references are non-null, as the @NonNull
      // fields promise.
      id = R.id.loViewRatings;
      LinearLayout loViewRatings = ViewBindings.findChildViewById(rootView, id);
      if (loViewRatings == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type fails here with a
      // ClassCastException, after every child was already found.
      return new CellPostPopupRightBinding((LinearLayout) rootView, btnAdminBanMember,
          btnAdminBanPost, btnAdminHideReply, btnAdminRatePost, btnAimThisUser, btnBlockUser,
          btnBookmarkPost, btnCandy, btnEdit, btnFollowUser, btnQuote, btnReportThisUser, btnShare,
          btnThreadAuthorHidePost, btnThreadAuthorPinPost, btnViewRatings, dividerAimThisUser,
          dividerCandy, dividerFollowUser, ivPointer, loAdminBanMember, loAdminBanPost,
          loAdminHideReply, loAdminRatePost, loAimThisUser, loBlockUser, loBookmarkPost, loCandy,
          loEdit, loFollowUser, loQuote, loReportThisUser, loShare, loThreadAuthorHidePost,
          loThreadAuthorPinPost, loViewRatings);
    }
    // The local String reuses the label's name, which Java allows because labels and variables
    // live in separate namespaces. getResourceName turns the integer into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding gives no partial result: callers either get every reference or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
