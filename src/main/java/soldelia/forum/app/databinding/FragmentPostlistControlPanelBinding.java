/*
 * Holds typed references to the views that the fragment_postlist_control_panel layout must
 * contain, so callers reach the search bar, function grids, paging list and header text views
 * without repeated lookups. Instances come from inflate, which builds the layout and hands it to
 * bind, or from bind directly for a view tree that already exists. bind looks up each required id
 * in a fixed order and calls the private constructor only when all of them are found. The first id
 * not found stops the lookups and raises a NullPointerException naming that id. The layout root
 * must be a LinearLayout, and it is exposed through both getRoot and the public root field.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.CustomSearchView;
import soldelia.forum.ui.GridViewForScrollView;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentPostlistControlPanelBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it to the same object as the public root field, so both refer
   * to one LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adminSection;

  @NonNull
  public final View bgSearchBarWhite;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final View dimLayer;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final GridViewForScrollView gvAdminFunction;

  @NonNull
  public final GridViewForScrollView gvPanelFunction;

  @NonNull
  public final IconView imgAvatar;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it can never be missing and is
   * the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final PagingRecyclerView rvList;

  @NonNull
  public final RelativeLayout searchBarWrap;

  @NonNull
  public final CustomSearchView searchView;

  @NonNull
  public final LinearLayout searchbar;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvNumBookmark;

  @NonNull
  public final TextView tvNumReply;

  @NonNull
  public final TextView tvNumShare;

  @NonNull
  public final TextView tvNumView;

  @NonNull
  public final TextView tvTid;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final RelativeLayout wrapperHeaderTitle;

  @NonNull
  public final LinearLayout wrapperPostType;

  @NonNull
  public final FrameLayout wrapperSearchResult;

  /**
   * Private so that instances only come from bind, which has already checked every argument for
   * null before the fields are set.
   */
  private FragmentPostlistControlPanelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adminSection, @NonNull View bgSearchBarWhite,
      @NonNull TextView btnCancel, @NonNull View dimLayer, @NonNull LinearLayout emptyView,
      @NonNull GridViewForScrollView gvAdminFunction,
      @NonNull GridViewForScrollView gvPanelFunction, @NonNull IconView imgAvatar,
      @NonNull LinearLayout root, @NonNull PagingRecyclerView rvList,
      @NonNull RelativeLayout searchBarWrap, @NonNull CustomSearchView searchView,
      @NonNull LinearLayout searchbar, @NonNull TextView tvDateTime, @NonNull TextView tvGroupTitle,
      @NonNull TextView tvNumBookmark, @NonNull TextView tvNumReply, @NonNull TextView tvNumShare,
      @NonNull TextView tvNumView, @NonNull TextView tvTid, @NonNull TextView tvTitle,
      @NonNull TextView tvUserName, @NonNull RelativeLayout wrapperHeaderTitle,
      @NonNull LinearLayout wrapperPostType, @NonNull FrameLayout wrapperSearchResult) {
    this.rootView = rootView;
    this.adminSection = adminSection;
    this.bgSearchBarWhite = bgSearchBarWhite;
    this.btnCancel = btnCancel;
    this.dimLayer = dimLayer;
    this.emptyView = emptyView;
    this.gvAdminFunction = gvAdminFunction;
    this.gvPanelFunction = gvPanelFunction;
    this.imgAvatar = imgAvatar;
    this.root = root;
    this.rvList = rvList;
    this.searchBarWrap = searchBarWrap;
    this.searchView = searchView;
    this.searchbar = searchbar;
    this.tvDateTime = tvDateTime;
    this.tvGroupTitle = tvGroupTitle;
    this.tvNumBookmark = tvNumBookmark;
    this.tvNumReply = tvNumReply;
    this.tvNumShare = tvNumShare;
    this.tvNumView = tvNumView;
    this.tvTid = tvTid;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
    this.wrapperHeaderTitle = wrapperHeaderTitle;
    this.wrapperPostType = wrapperPostType;
    this.wrapperSearchResult = wrapperSearchResult;
  }

  /**
   * Satisfies ViewBinding; this is the outermost view of the layout, the one to attach to a
   * container or return as a fragment's view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostlistControlPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container supplies layout params and there is nothing to attach to, so
    // the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostlistControlPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns this layout's own root, which bind needs, rather
    // than parent; parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_postlist_control_panel, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view already inflated from this layout; rootView must be a LinearLayout, or the
   * casts below throw ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static FragmentPostlistControlPanelBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    // id is written before each lookup, so after a break it still holds the id that failed;
    // because the lookups run in a fixed order, only the first missing view is reported.
    missingId: {
      id = R.id.adminSection;
      LinearLayout adminSection = ViewBindings.findChildViewById(rootView, id);
      if (adminSection == null) {
        break missingId;
      }

      id = R.id.bgSearchBarWhite;
      View bgSearchBarWhite = ViewBindings.findChildViewById(rootView, id);
      if (bgSearchBarWhite == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.dimLayer;
      View dimLayer = ViewBindings.findChildViewById(rootView, id);
      if (dimLayer == null) {
        break missingId;
      }

      // The layout names this view empty_view; only the Java field uses camelCase.
      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.gvAdminFunction;
      GridViewForScrollView gvAdminFunction = ViewBindings.findChildViewById(rootView, id);
      if (gvAdminFunction == null) {
        break missingId;
      }

      id = R.id.gvPanelFunction;
      GridViewForScrollView gvPanelFunction = ViewBindings.findChildViewById(rootView, id);
      if (gvPanelFunction == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      IconView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      // The root needs no lookup or null check because it is the view passed in, so it can never
      // trigger the break.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.rvList;
      PagingRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.searchBarWrap;
      RelativeLayout searchBarWrap = ViewBindings.findChildViewById(rootView, id);
      if (searchBarWrap == null) {
        break missingId;
      }

      id = R.id.searchView;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.searchbar;
      LinearLayout searchbar = ViewBindings.findChildViewById(rootView, id);
      if (searchbar == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvGroupTitle;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.tvNumBookmark;
      TextView tvNumBookmark = ViewBindings.findChildViewById(rootView, id);
      if (tvNumBookmark == null) {
        break missingId;
      }

      id = R.id.tvNumReply;
      TextView tvNumReply = ViewBindings.findChildViewById(rootView, id);
      if (tvNumReply == null) {
        break missingId;
      }

      id = R.id.tvNumShare;
      TextView tvNumShare = ViewBindings.findChildViewById(rootView, id);
      if (tvNumShare == null) {
        break missingId;
      }

      id = R.id.tvNumView;
      TextView tvNumView = ViewBindings.findChildViewById(rootView, id);
      if (tvNumView == null) {
        break missingId;
      }

      id = R.id.tvTid;
      TextView tvTid = ViewBindings.findChildViewById(rootView, id);
      if (tvTid == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.wrapperHeaderTitle;
      RelativeLayout wrapperHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (wrapperHeaderTitle == null) {
        break missingId;
      }

      id = R.id.wrapperPostType;
      LinearLayout wrapperPostType = ViewBindings.findChildViewById(rootView, id);
      if (wrapperPostType == null) {
        break missingId;
      }

      id = R.id.wrapperSearchResult;
      FrameLayout wrapperSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSearchResult == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded; rootView is passed twice, once as the private
      // root and once as the public root field.
      return new FragmentPostlistControlPanelBinding((LinearLayout) rootView, adminSection,
          bgSearchBarWhite, btnCancel, dimLayer, emptyView, gvAdminFunction, gvPanelFunction,
          imgAvatar, root, rvList, searchBarWrap, searchView, searchbar, tvDateTime, tvGroupTitle,
          tvNumBookmark, tvNumReply, tvNumShare, tvNumView, tvTid, tvTitle, tvUserName,
          wrapperHeaderTitle, wrapperPostType, wrapperSearchResult);
    }
    // Turns the numeric id into its resource name, so that if tvTid is missing, the message ends
    // with the package-qualified name of tvTid rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
