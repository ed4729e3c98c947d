/*
 * Gives callers typed, final references to views of the view_user_info_list layout, so they can
 * reach those views without doing their own id lookups. inflate adds that layout's content into a
 * parent supplied by the caller and passes the parent to bind. bind can also be called directly on
 * any view that already holds the layout. bind looks up each required id in a fixed order and
 * builds the object through the private constructor only when all of them are found; otherwise it
 * throws, naming the first missing id. Once built, the object only stores references, and getRoot
 * returns the view it was bound to.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class ViewUserInfoListBinding implements ViewBinding {
  /**
   * The view that bind was given: lookups searched beneath it and getRoot returns it. After
   * inflate it is the caller's parent container, not a separately inflated view.
   */
  @NonNull
  private final View rootView;

  /**
   * Every public field is final and is assigned once from bind's lookups, which refuse to build
   * the object if any result is null. So none of them is ever null afterwards, and each keeps
   * pointing at the view found at bind time even if the hierarchy is later changed.
   */
  @NonNull
  public final IconView arrowAchievement;

  /**
   * IconView is the project's own view class. A view under this id must be an IconView or a
   * subclass, or the typed assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final IconView arrowEditEmail;

  @NonNull
  public final IconView btnBasicInfoExpand;

  @NonNull
  public final IconView btnLatestPostsExpand;

  @NonNull
  public final IconView btnLatestThreadsExpand;

  @NonNull
  public final IconView btnMyInfoExpand;

  /**
   * Container fields are typed as LinearLayout or RelativeLayout to match the layout. If a
   * container's class changes in the layout but its type here does not, bind throws at that
   * lookup.
   */
  @NonNull
  public final LinearLayout latestPostsCollapseWrapper;

  @NonNull
  public final LinearLayout latestThreadsCollapseWrapper;

  @NonNull
  public final LinearLayout llmemberVerify;

  @NonNull
  public final RelativeLayout loAchievement;

  @NonNull
  public final LinearLayout loAchievementIcons;

  @NonNull
  public final LinearLayout loBanMemberFids;

  @NonNull
  public final LinearLayout loBasicInfo;

  @NonNull
  public final LinearLayout loBlockUser;

  @NonNull
  public final RelativeLayout loChangePassword;

  @NonNull
  public final LinearLayout loDeleteAccount;

  @NonNull
  public final RelativeLayout loEmail;

  @NonNull
  public final LinearLayout loMyBlockUserList;

  @NonNull
  public final LinearLayout loMyProfile;

  @NonNull
  public final RelativeLayout loPermission;

  @NonNull
  public final LinearLayout loRecentPosts;

  @NonNull
  public final LinearLayout loRecentThreads;

  @NonNull
  public final LinearLayout memberDescWrapper;

  /**
   * Plain references to the TextViews in the hierarchy: text set through these fields changes the
   * displayed views directly, and nothing here caches or restores it.
   */
  @NonNull
  public final TextView tvAchievement;

  @NonNull
  public final TextView tvBasicInfo;

  @NonNull
  public final TextView tvBlockUser;

  @NonNull
  public final TextView tvChangePassword;

  @NonNull
  public final TextView tvCredits;

  @NonNull
  public final TextView tvDeleteAccount;

  @NonNull
  public final TextView tvDigests;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvLastVisit;

  @NonNull
  public final TextView tvLatestPost;

  @NonNull
  public final TextView tvLatestPostsMore;

  @NonNull
  public final TextView tvLatestThread;

  @NonNull
  public final TextView tvLatestThreadsMore;

  @NonNull
  public final TextView tvMyInfo;

  @NonNull
  public final TextView tvPermission;

  @NonNull
  public final TextView tvReadAccess;

  @NonNull
  public final TextView tvRegDate;

  @NonNull
  public final TextView tvTotalOnline;

  @NonNull
  public final TextView tvVerifiedDesc;

  @NonNull
  public final LinearLayout wrapperBasicInfo;

  @NonNull
  public final RelativeLayout wrapperBasicInfoTitle;

  @NonNull
  public final LinearLayout wrapperLatestPosts;

  @NonNull
  public final LinearLayout wrapperLatestPostsMore;

  @NonNull
  public final RelativeLayout wrapperLatestPostsTitle;

  @NonNull
  public final LinearLayout wrapperLatestThreads;

  @NonNull
  public final LinearLayout wrapperLatestThreadsMore;

  @NonNull
  public final RelativeLayout wrapperLatestThreadsTitle;

  @NonNull
  public final LinearLayout wrapperMyInfo;

  @NonNull
  public final RelativeLayout wrapperMyInfoTitle;

  /**
   * Private, so bind is the only way to get an instance and its non-null checks cannot be skipped.
   * Arguments are matched by position, and many share a type, so swapping two of the same type
   * would still compile but would wire the wrong view to a field.
   */
  private ViewUserInfoListBinding(@NonNull View rootView,
      @NonNull IconView arrowAchievement, @NonNull IconView arrowEditEmail,
      @NonNull IconView btnBasicInfoExpand, @NonNull IconView btnLatestPostsExpand,
      @NonNull IconView btnLatestThreadsExpand, @NonNull IconView btnMyInfoExpand,
      @NonNull LinearLayout latestPostsCollapseWrapper,
      @NonNull LinearLayout latestThreadsCollapseWrapper, @NonNull LinearLayout llmemberVerify,
      @NonNull RelativeLayout loAchievement, @NonNull LinearLayout loAchievementIcons,
      @NonNull LinearLayout loBanMemberFids, @NonNull LinearLayout loBasicInfo,
      @NonNull LinearLayout loBlockUser, @NonNull RelativeLayout loChangePassword,
      @NonNull LinearLayout loDeleteAccount, @NonNull RelativeLayout loEmail,
      @NonNull LinearLayout loMyBlockUserList, @NonNull LinearLayout loMyProfile,
      @NonNull RelativeLayout loPermission, @NonNull LinearLayout loRecentPosts,
      @NonNull LinearLayout loRecentThreads, @NonNull LinearLayout memberDescWrapper,
      @NonNull TextView tvAchievement, @NonNull TextView tvBasicInfo, @NonNull TextView tvBlockUser,
      @NonNull TextView tvChangePassword, @NonNull TextView tvCredits,
      @NonNull TextView tvDeleteAccount, @NonNull TextView tvDigests, @NonNull TextView tvEmail,
      @NonNull TextView tvLastVisit, @NonNull TextView tvLatestPost,
      @NonNull TextView tvLatestPostsMore, @NonNull TextView tvLatestThread,
      @NonNull TextView tvLatestThreadsMore, @NonNull TextView tvMyInfo,
      @NonNull TextView tvPermission, @NonNull TextView tvReadAccess, @NonNull TextView tvRegDate,
      @NonNull TextView tvTotalOnline, @NonNull TextView tvVerifiedDesc,
      @NonNull LinearLayout wrapperBasicInfo, @NonNull RelativeLayout wrapperBasicInfoTitle,
      @NonNull LinearLayout wrapperLatestPosts, @NonNull LinearLayout wrapperLatestPostsMore,
      @NonNull RelativeLayout wrapperLatestPostsTitle, @NonNull LinearLayout wrapperLatestThreads,
      @NonNull LinearLayout wrapperLatestThreadsMore,
      @NonNull RelativeLayout wrapperLatestThreadsTitle, @NonNull LinearLayout wrapperMyInfo,
      @NonNull RelativeLayout wrapperMyInfoTitle) {
    // Only assignments happen here, with no lookup or validation, which is why construction must
    // go through bind.
    this.rootView = rootView;
    this.arrowAchievement = arrowAchievement;
    this.arrowEditEmail = arrowEditEmail;
    this.btnBasicInfoExpand = btnBasicInfoExpand;
    this.btnLatestPostsExpand = btnLatestPostsExpand;
    this.btnLatestThreadsExpand = btnLatestThreadsExpand;
    this.btnMyInfoExpand = btnMyInfoExpand;
    this.latestPostsCollapseWrapper = latestPostsCollapseWrapper;
    this.latestThreadsCollapseWrapper = latestThreadsCollapseWrapper;
    this.llmemberVerify = llmemberVerify;
    this.loAchievement = loAchievement;
    this.loAchievementIcons = loAchievementIcons;
    this.loBanMemberFids = loBanMemberFids;
    this.loBasicInfo = loBasicInfo;
    this.loBlockUser = loBlockUser;
    this.loChangePassword = loChangePassword;
    this.loDeleteAccount = loDeleteAccount;
    this.loEmail = loEmail;
    this.loMyBlockUserList = loMyBlockUserList;
    this.loMyProfile = loMyProfile;
    this.loPermission = loPermission;
    this.loRecentPosts = loRecentPosts;
    this.loRecentThreads = loRecentThreads;
    this.memberDescWrapper = memberDescWrapper;
    this.tvAchievement = tvAchievement;
    this.tvBasicInfo = tvBasicInfo;
    this.tvBlockUser = tvBlockUser;
    this.tvChangePassword = tvChangePassword;
    this.tvCredits = tvCredits;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvDigests = tvDigests;
    this.tvEmail = tvEmail;
    this.tvLastVisit = tvLastVisit;
    this.tvLatestPost = tvLatestPost;
    this.tvLatestPostsMore = tvLatestPostsMore;
    this.tvLatestThread = tvLatestThread;
    this.tvLatestThreadsMore = tvLatestThreadsMore;
    this.tvMyInfo = tvMyInfo;
    this.tvPermission = tvPermission;
    this.tvReadAccess = tvReadAccess;
    this.tvRegDate = tvRegDate;
    this.tvTotalOnline = tvTotalOnline;
    this.tvVerifiedDesc = tvVerifiedDesc;
    this.wrapperBasicInfo = wrapperBasicInfo;
    this.wrapperBasicInfoTitle = wrapperBasicInfoTitle;
    this.wrapperLatestPosts = wrapperLatestPosts;
    this.wrapperLatestPostsMore = wrapperLatestPostsMore;
    this.wrapperLatestPostsTitle = wrapperLatestPostsTitle;
    this.wrapperLatestThreads = wrapperLatestThreads;
    this.wrapperLatestThreadsMore = wrapperLatestThreadsMore;
    this.wrapperLatestThreadsTitle = wrapperLatestThreadsTitle;
    this.wrapperMyInfo = wrapperMyInfo;
    this.wrapperMyInfoTitle = wrapperMyInfoTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the bound view itself. After inflate this is the parent that was passed in, which
    // already contains the layout's content, so it must not be added to that parent again.
    return rootView;
  }

  /**
   * Always attaches, because this class has no variant that inflates without a parent. The layout
   * content becomes children of parent, and the returned binding is rooted at parent.
   */
  @NonNull
  public static ViewUserInfoListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so a null parent is rejected explicitly, with the
    // message "parent", before any inflation. Without a parent there would be nothing to attach to
    // or to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the new views to parent and returns
    // parent; that value is not kept, because bind receives parent directly. Lookups then cover
    // all of parent's children, so parent should not already hold other views that reuse these
    // ids.
    inflater.inflate(R.layout.view_user_info_list, parent);
    return bind(parent);
  }

  /**
   * Accepts any view whose descendants carry every required id, whether it came from inflate or
   * from elsewhere. It either returns a fully populated binding or throws; it never returns a
   * partial one.
   */
  @NonNull
  public static ViewUserInfoListBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves the block with its id in "id".
    int id;
    // A labeled block replaces a chain of nested ifs. Each failed lookup breaks out to the error
    // path below, while success returns from inside the block, so the code after the block runs
    // only when a view is missing.
    missingId: {
      // Lookups run in the order the fields are declared, and only the first failure is reported.
      // If several views are missing, the message names whichever comes earliest in this sequence.
      id = R.id.arrowAchievement;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view with this id but of another class throws ClassCastException here
      // instead of being reported as missing.
      IconView arrowAchievement = ViewBindings.findChildViewById(rootView, id);
      if (arrowAchievement == null) {
        break missingId;
      }

      // id is set before each lookup and left untouched after it, so at every break it holds
      // exactly the id that was just searched for.
      id = R.id.arrowEditEmail;
      IconView arrowEditEmail = ViewBindings.findChildViewById(rootView, id);
      if (arrowEditEmail == null) {
        break missingId;
      }

      id = R.id.btnBasicInfoExpand;
      IconView btnBasicInfoExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnBasicInfoExpand == null) {
        break missingId;
      }

      id = R.id.btnLatestPostsExpand;
      IconView btnLatestPostsExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnLatestPostsExpand == null) {
        break missingId;
      }

      id = R.id.btnLatestThreadsExpand;
      IconView btnLatestThreadsExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnLatestThreadsExpand == null) {
        break missingId;
      }

      id = R.id.btnMyInfoExpand;
      IconView btnMyInfoExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnMyInfoExpand == null) {
        break missingId;
      }

      id = R.id.latestPostsCollapseWrapper;
      LinearLayout latestPostsCollapseWrapper = ViewBindings.findChildViewById(rootView, id);
      if (latestPostsCollapseWrapper == null) {
        break missingId;
      }

      id = R.id.latestThreadsCollapseWrapper;
      LinearLayout latestThreadsCollapseWrapper = ViewBindings.findChildViewById(rootView, id);
      if (latestThreadsCollapseWrapper == null) {
        break missingId;
      }

      id = R.id.llmemberVerify;
      LinearLayout llmemberVerify = ViewBindings.findChildViewById(rootView, id);
      if (llmemberVerify == null) {
        break missingId;
      }

      id = R.id.loAchievement;
      RelativeLayout loAchievement = ViewBindings.findChildViewById(rootView, id);
      if (loAchievement == null) {
        break missingId;
      }

      id = R.id.loAchievementIcons;
      LinearLayout loAchievementIcons = ViewBindings.findChildViewById(rootView, id);
      if (loAchievementIcons == null) {
        break missingId;
      }

      id = R.id.loBanMemberFids;
      LinearLayout loBanMemberFids = ViewBindings.findChildViewById(rootView, id);
      if (loBanMemberFids == null) {
        break missingId;
      }

      id = R.id.loBasicInfo;
      LinearLayout loBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (loBasicInfo == null) {
        break missingId;
      }

      id = R.id.loBlockUser;
      LinearLayout loBlockUser = ViewBindings.findChildViewById(rootView, id);
      if (loBlockUser == null) {
        break missingId;
      }

      id = R.id.loChangePassword;
      RelativeLayout loChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (loChangePassword == null) {
        break missingId;
      }

      id = R.id.loDeleteAccount;
      LinearLayout loDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (loDeleteAccount == null) {
        break missingId;
      }

      id = R.id.loEmail;
      RelativeLayout loEmail = ViewBindings.findChildViewById(rootView, id);
      if (loEmail == null) {
        break missingId;
      }

      id = R.id.loMyBlockUserList;
      LinearLayout loMyBlockUserList = ViewBindings.findChildViewById(rootView, id);
      if (loMyBlockUserList == null) {
        break missingId;
      }

      id = R.id.loMyProfile;
      LinearLayout loMyProfile = ViewBindings.findChildViewById(rootView, id);
      if (loMyProfile == null) {
        break missingId;
      }

      id = R.id.loPermission;
      RelativeLayout loPermission = ViewBindings.findChildViewById(rootView, id);
      if (loPermission == null) {
        break missingId;
      }

      id = R.id.loRecentPosts;
      LinearLayout loRecentPosts = ViewBindings.findChildViewById(rootView, id);
      if (loRecentPosts == null) {
        break missingId;
      }

      id = R.id.loRecentThreads;
      LinearLayout loRecentThreads = ViewBindings.findChildViewById(rootView, id);
      if (loRecentThreads == null) {
        break missingId;
      }

      id = R.id.memberDescWrapper;
      LinearLayout memberDescWrapper = ViewBindings.findChildViewById(rootView, id);
      if (memberDescWrapper == null) {
        break missingId;
      }

      // The cast only needs assignability, so any TextView subclass, Button for instance,
      // satisfies the TextView lookups.
      id = R.id.tvAchievement;
      TextView tvAchievement = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievement == null) {
        break missingId;
      }

      id = R.id.tvBasicInfo;
      TextView tvBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBasicInfo == null) {
        break missingId;
      }

      id = R.id.tvBlockUser;
      TextView tvBlockUser = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockUser == null) {
        break missingId;
      }

      id = R.id.tvChangePassword;
      TextView tvChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePassword == null) {
        break missingId;
      }

      id = R.id.tvCredits;
      TextView tvCredits = ViewBindings.findChildViewById(rootView, id);
      if (tvCredits == null) {
        break missingId;
      }

      id = R.id.tvDeleteAccount;
      TextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tvDigests;
      TextView tvDigests = ViewBindings.findChildViewById(rootView, id);
      if (tvDigests == null) {
        break missingId;
      }

      // Worked case: if every view checked above is present but tvEmail is not, the break here
      // leaves id equal to R.id.tvEmail, and the exception message ends with that id's resource
      // name.
      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvLastVisit;
      TextView tvLastVisit = ViewBindings.findChildViewById(rootView, id);
      if (tvLastVisit == null) {
        break missingId;
      }

      id = R.id.tvLatestPost;
      TextView tvLatestPost = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestPost == null) {
        break missingId;
      }

      id = R.id.tvLatestPostsMore;
      TextView tvLatestPostsMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestPostsMore == null) {
        break missingId;
      }

      id = R.id.tvLatestThread;
      TextView tvLatestThread = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestThread == null) {
        break missingId;
      }

      id = R.id.tvLatestThreadsMore;
      TextView tvLatestThreadsMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestThreadsMore == null) {
        break missingId;
      }

      id = R.id.tvMyInfo;
      TextView tvMyInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMyInfo == null) {
        break missingId;
      }

      id = R.id.tvPermission;
      TextView tvPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tvReadAccess;
      TextView tvReadAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvReadAccess == null) {
        break missingId;
      }

      id = R.id.tvRegDate;
      TextView tvRegDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRegDate == null) {
        break missingId;
      }

      id = R.id.tvTotalOnline;
      TextView tvTotalOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalOnline == null) {
        break missingId;
      }

      id = R.id.tvVerifiedDesc;
      TextView tvVerifiedDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifiedDesc == null) {
        break missingId;
      }

      id = R.id.wrapperBasicInfo;
      LinearLayout wrapperBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (wrapperBasicInfo == null) {
        break missingId;
      }

      id = R.id.wrapperBasicInfoTitle;
      RelativeLayout wrapperBasicInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (wrapperBasicInfoTitle == null) {
        break missingId;
      }

      id = R.id.wrapperLatestPosts;
      LinearLayout wrapperLatestPosts = ViewBindings.findChildViewById(rootView, id);
      if (wrapperLatestPosts == null) {
        break missingId;
      }

      id = R.id.wrapperLatestPostsMore;
      LinearLayout wrapperLatestPostsMore = ViewBindings.findChildViewById(rootView, id);
      if (wrapperLatestPostsMore == null) {
        break missingId;
      }

      id = R.id.wrapperLatestPostsTitle;
      RelativeLayout wrapperLatestPostsTitle = ViewBindings.findChildViewById(rootView, id);
      if (wrapperLatestPostsTitle == null) {
        break missingId;
      }

      id = R.id.wrapperLatestThreads;
      LinearLayout wrapperLatestThreads = ViewBindings.findChildViewById(rootView, id);
      if (wrapperLatestThreads == null) {
        break missingId;
      }

      id = R.id.wrapperLatestThreadsMore;
      LinearLayout wrapperLatestThreadsMore = ViewBindings.findChildViewById(rootView, id);
      if (wrapperLatestThreadsMore == null) {
        break missingId;
      }

      id = R.id.wrapperLatestThreadsTitle;
      RelativeLayout wrapperLatestThreadsTitle = ViewBindings.findChildViewById(rootView, id);
      if (wrapperLatestThreadsTitle == null) {
        break missingId;
      }

      id = R.id.wrapperMyInfo;
      LinearLayout wrapperMyInfo = ViewBindings.findChildViewById(rootView, id);
      if (wrapperMyInfo == null) {
        break missingId;
      }

      // Last required view. Passing this check means every lookup succeeded and no break was
      // taken.
      id = R.id.wrapperMyInfoTitle;
      RelativeLayout wrapperMyInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (wrapperMyInfoTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. This return leaves the block,
      // so the error path below is never reached on success.
      return new ViewUserInfoListBinding(rootView, arrowAchievement, arrowEditEmail,
          btnBasicInfoExpand, btnLatestPostsExpand, btnLatestThreadsExpand, btnMyInfoExpand,
          latestPostsCollapseWrapper, latestThreadsCollapseWrapper, llmemberVerify, loAchievement,
          loAchievementIcons, loBanMemberFids, loBasicInfo, loBlockUser, loChangePassword,
          loDeleteAccount, loEmail, loMyBlockUserList, loMyProfile, loPermission, loRecentPosts,
          loRecentThreads, memberDescWrapper, tvAchievement, tvBasicInfo, tvBlockUser,
          tvChangePassword, tvCredits, tvDeleteAccount, tvDigests, tvEmail, tvLastVisit,
          tvLatestPost, tvLatestPostsMore, tvLatestThread, tvLatestThreadsMore, tvMyInfo,
          tvPermission, tvReadAccess, tvRegDate, tvTotalOnline, tvVerifiedDesc, wrapperBasicInfo,
          wrapperBasicInfoTitle, wrapperLatestPosts, wrapperLatestPostsMore, wrapperLatestPostsTitle,
          wrapperLatestThreads, wrapperLatestThreadsMore, wrapperLatestThreadsTitle, wrapperMyInfo,
          wrapperMyInfoTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into the
    // package:type/entry form, such as package:id/tvEmail, so the message names the view rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, the same exception type inflate throws for a
    // null parent. concat joins the fixed prefix and the resolved name into the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
