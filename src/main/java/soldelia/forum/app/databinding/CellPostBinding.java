/*
 * Binds the cell_post layout to typed view references. inflate builds the tree from
 * R.layout.cell_post, attaches it to a parent only when asked, and hands the root to bind. bind
 * looks up 42 required descendants by id in a fixed order and stops at the first one that is
 * absent, throwing with that id's resource name. Otherwise it passes all of them, with the root
 * cast to RelativeLayout, to the private constructor. Every field is final, so one instance stays
 * tied to the single view tree it was bound to, and getRoot returns that same top view each time.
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

import soldelia.forum.app.FollowBtnView;
import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.app.post.PostFooterView;
import soldelia.forum.ui.TouchRelativeLayout;
import soldelia.forum.ui.simple_webview.SimpleWebView;

/**
 * Child references are public and final so callers read views directly instead of repeating
 * findViewById; an instance is only as current as the tree it was bound from.
 */
public final class CellPostBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to RelativeLayout
   * because bind casts the root to that type before constructing.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBuySale;

  @NonNull
  public final IconView btnPostQuote;

  @NonNull
  public final IconView btnPullDownRight;

  @NonNull
  public final LinearLayout btnShowViolation;

  @NonNull
  public final View dividerThick;

  @NonNull
  public final View dividerThin;

  @NonNull
  public final FollowBtnView followBtn;

  @NonNull
  public final LinearLayout footerDivider;

  @NonNull
  public final View footerOffsetView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView imgAdminSelection;

  @NonNull
  public final IconView imgBookmarkPost;

  @NonNull
  public final ImageView imgLightBulb;

  @NonNull
  public final IconView imgShowViolation;

  @NonNull
  public final ImageView imgUser;

  /**
   * Filled from the resource id line_bottom, so searching the layout for lineBottom will not find
   * it.
   */
  @NonNull
  public final View lineBottom;

  @NonNull
  public final RelativeLayout majorContainer;

  @NonNull
  public final LinearLayout pollingContainer;

  /**
   * Both footers are required: bind throws if either postFooter or postFooterOld is absent, so
   * removing one from the layout means removing its field and lookup as well.
   */
  @NonNull
  public final PostFooterView postFooter;

  @NonNull
  public final RelativeLayout postFooterOld;

  @NonNull
  public final TouchRelativeLayout rootContent;

  /**
   * Despite the tv prefix this is a SimpleWebView, not a TextView; the layout must declare that
   * type under R.id.tvContent or the lookup in bind fails on assignment.
   */
  @NonNull
  public final SimpleWebView tvContent;

  @NonNull
  public final TextView tvIsAuthor;

  /**
   * Typed as a LinearLayout container even though its name starts with tv.
   */
  @NonNull
  public final LinearLayout tvMagicItems;

  @NonNull
  public final TextView tvMagicItemsText;

  @NonNull
  public final TextView tvPostNum;

  @NonNull
  public final TextView tvPostTime;

  @NonNull
  public final TextView tvQuotedList;

  @NonNull
  public final TextView tvShowViolation;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final TextView tvUserGroup;

  @NonNull
  public final TextView tvViolationMessage;

  /**
   * Filled from the ids violation_tvPostByUser and violation_tvPostNum, whose underscore spelling
   * differs from these field names.
   */
  @NonNull
  public final TextView violationTvPostByUser;

  @NonNull
  public final TextView violationTvPostNum;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  @NonNull
  public final RelativeLayout wrapperAdminSelectionContainer;

  @NonNull
  public final LinearLayout wrapperEngage;

  @NonNull
  public final RelativeLayout wrapperUser;

  @NonNull
  public final LinearLayout wrapperUserInfo;

  @NonNull
  public final LinearLayout wrapperViolationHeader;

  @NonNull
  public final LinearLayout wrapperViolationRemind;

  @NonNull
  public final LinearLayout wrapperWVcontent;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null. The parameter order must match the argument list at the return in bind, and because
   * many parameters share a type (11 are TextViews), two swapped arguments would still compile.
   */
  private CellPostBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBuySale,
      @NonNull IconView btnPostQuote, @NonNull IconView btnPullDownRight,
      @NonNull LinearLayout btnShowViolation, @NonNull View dividerThick, @NonNull View dividerThin,
      @NonNull FollowBtnView followBtn, @NonNull LinearLayout footerDivider,
      @NonNull View footerOffsetView, @NonNull RelativeLayout header,
      @NonNull ImageView imgAdminSelection, @NonNull IconView imgBookmarkPost,
      @NonNull ImageView imgLightBulb, @NonNull IconView imgShowViolation, @NonNull ImageView imgUser,
      @NonNull View lineBottom, @NonNull RelativeLayout majorContainer,
      @NonNull LinearLayout pollingContainer, @NonNull PostFooterView postFooter,
      @NonNull RelativeLayout postFooterOld, @NonNull TouchRelativeLayout rootContent,
      @NonNull SimpleWebView tvContent, @NonNull TextView tvIsAuthor,
      @NonNull LinearLayout tvMagicItems, @NonNull TextView tvMagicItemsText,
      @NonNull TextView tvPostNum, @NonNull TextView tvPostTime, @NonNull TextView tvQuotedList,
      @NonNull TextView tvShowViolation, @NonNull TextView tvUser, @NonNull TextView tvUserGroup,
      @NonNull TextView tvViolationMessage, @NonNull TextView violationTvPostByUser,
      @NonNull TextView violationTvPostNum, @NonNull LinearLayout wrapperAdContainer,
      @NonNull RelativeLayout wrapperAdminSelectionContainer, @NonNull LinearLayout wrapperEngage,
      @NonNull RelativeLayout wrapperUser, @NonNull LinearLayout wrapperUserInfo,
      @NonNull LinearLayout wrapperViolationHeader, @NonNull LinearLayout wrapperViolationRemind,
      @NonNull LinearLayout wrapperWVcontent) {
    // Plain assignments with no validation; the fields refer to the inflated views themselves, so
    // changes made through them act on that live hierarchy.
    this.rootView = rootView;
    this.btnBuySale = btnBuySale;
    this.btnPostQuote = btnPostQuote;
    this.btnPullDownRight = btnPullDownRight;
    this.btnShowViolation = btnShowViolation;
    this.dividerThick = dividerThick;
    this.dividerThin = dividerThin;
    this.followBtn = followBtn;
    this.footerDivider = footerDivider;
    this.footerOffsetView = footerOffsetView;
    this.header = header;
    this.imgAdminSelection = imgAdminSelection;
    this.imgBookmarkPost = imgBookmarkPost;
    this.imgLightBulb = imgLightBulb;
    this.imgShowViolation = imgShowViolation;
    this.imgUser = imgUser;
    this.lineBottom = lineBottom;
    this.majorContainer = majorContainer;
    this.pollingContainer = pollingContainer;
    this.postFooter = postFooter;
    this.postFooterOld = postFooterOld;
    this.rootContent = rootContent;
    this.tvContent = tvContent;
    this.tvIsAuthor = tvIsAuthor;
    this.tvMagicItems = tvMagicItems;
    this.tvMagicItemsText = tvMagicItemsText;
    this.tvPostNum = tvPostNum;
    this.tvPostTime = tvPostTime;
    this.tvQuotedList = tvQuotedList;
    this.tvShowViolation = tvShowViolation;
    this.tvUser = tvUser;
    this.tvUserGroup = tvUserGroup;
    this.tvViolationMessage = tvViolationMessage;
    this.violationTvPostByUser = violationTvPostByUser;
    this.violationTvPostNum = violationTvPostNum;
    this.wrapperAdContainer = wrapperAdContainer;
    this.wrapperAdminSelectionContainer = wrapperAdminSelectionContainer;
    this.wrapperEngage = wrapperEngage;
    this.wrapperUser = wrapperUser;
    this.wrapperUserInfo = wrapperUserInfo;
    this.wrapperViolationHeader = wrapperViolationHeader;
    this.wrapperViolationRemind = wrapperViolationRemind;
    this.wrapperWVcontent = wrapperWVcontent;
  }

  /**
   * Returns the RelativeLayout passed to bind, narrowing the View return type declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to build layout params for, so the root's layout_
   * attributes from the XML are not applied; use the three-argument form when the cell goes into a
   * known ViewGroup.
   */
  @NonNull
  public static CellPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params suited to
    // parent while still returning the inflated root itself, which is what bind needs; with true
    // it would return parent instead.
    View root = inflater.inflate(R.layout.cell_post, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView is called on null and
    // throws NullPointerException; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if bind throws, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view already inflated from cell_post, for example one being reused. rootView must
   * be a RelativeLayout, or the cast at the constructor call throws ClassCastException after all
   * 42 lookups have succeeded.
   */
  @NonNull
  public static CellPostBinding bind(@NonNull View rootView) {
    // The first child that is not found breaks out and is reported by its id.
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming exactly the view
    // that failed. For example, if btnBuySale and btnPostQuote are found but btnPullDownRight is
    // not, id equals R.id.btnPullDownRight when control reaches the throw.
    missingId: {
      // Lookups run in the listed order and stop at the first miss, so when several views are
      // absent only the earliest one in this sequence is reported.
      id = R.id.btnBuySale;
      // findChildViewById returns null when no view with this id exists below rootView; a view of
      // the wrong class is not caught by the null check but fails the cast to the declared local
      // type with ClassCastException.
      ImageView btnBuySale = ViewBindings.findChildViewById(rootView, id);
      if (btnBuySale == null) {
        break missingId;
      }

      id = R.id.btnPostQuote;
      IconView btnPostQuote = ViewBindings.findChildViewById(rootView, id);
      if (btnPostQuote == null) {
        break missingId;
      }

      id = R.id.btnPullDownRight;
      IconView btnPullDownRight = ViewBindings.findChildViewById(rootView, id);
      if (btnPullDownRight == null) {
        break missingId;
      }

      id = R.id.btnShowViolation;
      LinearLayout btnShowViolation = ViewBindings.findChildViewById(rootView, id);
      if (btnShowViolation == null) {
        break missingId;
      }

      id = R.id.dividerThick;
      View dividerThick = ViewBindings.findChildViewById(rootView, id);
      if (dividerThick == null) {
        break missingId;
      }

      id = R.id.dividerThin;
      View dividerThin = ViewBindings.findChildViewById(rootView, id);
      if (dividerThin == null) {
        break missingId;
      }

      id = R.id.followBtn;
      FollowBtnView followBtn = ViewBindings.findChildViewById(rootView, id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.footerDivider;
      LinearLayout footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = R.id.footerOffsetView;
      View footerOffsetView = ViewBindings.findChildViewById(rootView, id);
      if (footerOffsetView == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imgAdminSelection;
      ImageView imgAdminSelection = ViewBindings.findChildViewById(rootView, id);
      if (imgAdminSelection == null) {
        break missingId;
      }

      id = R.id.imgBookmarkPost;
      IconView imgBookmarkPost = ViewBindings.findChildViewById(rootView, id);
      if (imgBookmarkPost == null) {
        break missingId;
      }

      id = R.id.imgLightBulb;
      ImageView imgLightBulb = ViewBindings.findChildViewById(rootView, id);
      if (imgLightBulb == null) {
        break missingId;
      }

      id = R.id.imgShowViolation;
      IconView imgShowViolation = ViewBindings.findChildViewById(rootView, id);
      if (imgShowViolation == null) {
        break missingId;
      }

      id = R.id.imgUser;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      // The resource id uses the underscore spelling line_bottom, while the local and field use
      // lineBottom.
      id = R.id.line_bottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.majorContainer;
      RelativeLayout majorContainer = ViewBindings.findChildViewById(rootView, id);
      if (majorContainer == null) {
        break missingId;
      }

      id = R.id.pollingContainer;
      LinearLayout pollingContainer = ViewBindings.findChildViewById(rootView, id);
      if (pollingContainer == null) {
        break missingId;
      }

      id = R.id.postFooter;
      PostFooterView postFooter = ViewBindings.findChildViewById(rootView, id);
      if (postFooter == null) {
        break missingId;
      }

      id = R.id.postFooterOld;
      RelativeLayout postFooterOld = ViewBindings.findChildViewById(rootView, id);
      if (postFooterOld == null) {
        break missingId;
      }

      id = R.id.rootContent;
      TouchRelativeLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      // The declared type SimpleWebView must match the layout; a plain TextView under this id
      // would throw on assignment.
      id = R.id.tvContent;
      SimpleWebView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvIsAuthor;
      TextView tvIsAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvIsAuthor == null) {
        break missingId;
      }

      id = R.id.tvMagicItems;
      LinearLayout tvMagicItems = ViewBindings.findChildViewById(rootView, id);
      if (tvMagicItems == null) {
        break missingId;
      }

      id = R.id.tvMagicItemsText;
      TextView tvMagicItemsText = ViewBindings.findChildViewById(rootView, id);
      if (tvMagicItemsText == null) {
        break missingId;
      }

      id = R.id.tvPostNum;
      TextView tvPostNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPostNum == null) {
        break missingId;
      }

      id = R.id.tvPostTime;
      TextView tvPostTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPostTime == null) {
        break missingId;
      }

      id = R.id.tvQuotedList;
      TextView tvQuotedList = ViewBindings.findChildViewById(rootView, id);
      if (tvQuotedList == null) {
        break missingId;
      }

      id = R.id.tvShowViolation;
      TextView tvShowViolation = ViewBindings.findChildViewById(rootView, id);
      if (tvShowViolation == null) {
        break missingId;
      }

      id = R.id.tvUser;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.tvUserGroup;
      TextView tvUserGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvUserGroup == null) {
        break missingId;
      }

      id = R.id.tvViolationMessage;
      TextView tvViolationMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvViolationMessage == null) {
        break missingId;
      }

      // Ids with the violation_ prefix keep underscores in the resource name; only the Java names
      // are camel-cased.
      id = R.id.violation_tvPostByUser;
      TextView violationTvPostByUser = ViewBindings.findChildViewById(rootView, id);
      if (violationTvPostByUser == null) {
        break missingId;
      }

      id = R.id.violation_tvPostNum;
      TextView violationTvPostNum = ViewBindings.findChildViewById(rootView, id);
      if (violationTvPostNum == null) {
        break missingId;
      }

      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      id = R.id.wrapperAdminSelectionContainer;
      RelativeLayout wrapperAdminSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdminSelectionContainer == null) {
        break missingId;
      }

      id = R.id.wrapperEngage;
      LinearLayout wrapperEngage = ViewBindings.findChildViewById(rootView, id);
      if (wrapperEngage == null) {
        break missingId;
      }

      id = R.id.wrapperUser;
      RelativeLayout wrapperUser = ViewBindings.findChildViewById(rootView, id);
      if (wrapperUser == null) {
        break missingId;
      }

      id = R.id.wrapperUserInfo;
      LinearLayout wrapperUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (wrapperUserInfo == null) {
        break missingId;
      }

      id = R.id.wrapperViolationHeader;
      LinearLayout wrapperViolationHeader = ViewBindings.findChildViewById(rootView, id);
      if (wrapperViolationHeader == null) {
        break missingId;
      }

      id = R.id.wrapperViolationRemind;
      LinearLayout wrapperViolationRemind = ViewBindings.findChildViewById(rootView, id);
      if (wrapperViolationRemind == null) {
        break missingId;
      }

      id = R.id.wrapperWVcontent;
      LinearLayout wrapperWVcontent = ViewBindings.findChildViewById(rootView, id);
      if (wrapperWVcontent == null) {
        break missingId;
      }

      // Reached only when all 42 lookups succeed; the arguments follow the constructor parameters
      // one for one, and the root cast happens here, last.
      return new CellPostBinding((RelativeLayout) rootView, btnBuySale, btnPostQuote,
          btnPullDownRight, btnShowViolation, dividerThick, dividerThin, followBtn, footerDivider,
          footerOffsetView, header, imgAdminSelection, imgBookmarkPost, imgLightBulb,
          imgShowViolation, imgUser, lineBottom, majorContainer, pollingContainer, postFooter,
          postFooterOld, rootContent, tvContent, tvIsAuthor, tvMagicItems, tvMagicItemsText,
          tvPostNum, tvPostTime, tvQuotedList, tvShowViolation, tvUser, tvUserGroup,
          tvViolationMessage, violationTvPostByUser, violationTvPostNum, wrapperAdContainer,
          wrapperAdminSelectionContainer, wrapperEngage, wrapperUser, wrapperUserInfo,
          wrapperViolationHeader, wrapperViolationRemind, wrapperWVcontent);
    }
    // Reachable only through a break, since the block otherwise ends in return. getResourceName
    // turns the int id into its package:type/entry name for the message. The local may share the
    // label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind, so callers never get
    // a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
