/*
 * Gives typed field access to the views of the fragment_search layout, so callers read them as
 * fields instead of looking each one up by id. A caller either inflates the layout through one of
 * the two inflate methods, which both end in bind, or passes an already inflated tree straight to
 * bind. bind resolves every required id under the root in a fixed order and hands the results to
 * the private constructor. An instance therefore exists only when every view was found; otherwise
 * bind throws, naming the first id it could not find. The userSection subtree is exposed as its
 * own nested binding rather than as a plain view.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.CustomSearchView;
import soldelia.forum.ui.HotSearchHistoryView;
import soldelia.forum.ui.ListViewForScrollView;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; unlike the child views it is private, so
   * callers reach it only through that method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bgSearchView;

  @NonNull
  public final View bgSuggestionView;

  @NonNull
  public final LinearLayout btnResultOrderBy;

  @NonNull
  public final LinearLayout btnResultTimeRange;

  @NonNull
  public final TextView btnSearchAll;

  @NonNull
  public final TextView btnSearchFid;

  /**
   * Filled from the id empty_view, whose spelling differs from this field's name, so renaming
   * either one does not rename the other.
   */
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final HotSearchHistoryView hotSearchHistory;

  @NonNull
  public final IconView imgBack;

  @NonNull
  public final RelativeLayout loSearchView;

  @NonNull
  public final LinearLayout loSuggestionList;

  @NonNull
  public final ListView lvMoreThreadSearchPosts;

  @NonNull
  public final ListViewForScrollView lvResultThread;

  @NonNull
  public final ListView lvUserThread;

  @NonNull
  public final RelativeLayout rlResultTid;

  @NonNull
  public final RecyclerView rvResultSuggestForum;

  @NonNull
  public final RecyclerView rvSuggestionList;

  @NonNull
  public final CustomSearchView searchView;

  @NonNull
  public final LinearLayout searchbar;

  @NonNull
  public final TextView tvHeaderEmptyResultHashTag;

  @NonNull
  public final TextView tvHeaderResultFid;

  @NonNull
  public final TextView tvHeaderResultThread;

  @NonNull
  public final TextView tvHeaderTid;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvHeaderUser;

  @NonNull
  public final TextView tvResultOrderBy;

  @NonNull
  public final TextView tvResultTimeRange;

  /**
   * Holds a nested binding built from the view found under the userSection id, not the view
   * itself; its root is reached through the nested binding's getRoot.
   */
  @NonNull
  public final CellSearchUserBinding userSection;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  @NonNull
  public final ScrollView wrapperSearch;

  @NonNull
  public final LinearLayout wrapperSearchBy;

  /**
   * Reached only from bind, which has already checked that every argument is non-null, so the
   * constructor stores them without further checks.
   */
  private FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull View bgSearchView,
      @NonNull View bgSuggestionView, @NonNull LinearLayout btnResultOrderBy,
      @NonNull LinearLayout btnResultTimeRange, @NonNull TextView btnSearchAll,
      @NonNull TextView btnSearchFid, @NonNull TextView emptyView,
      @NonNull HotSearchHistoryView hotSearchHistory, @NonNull IconView imgBack,
      @NonNull RelativeLayout loSearchView, @NonNull LinearLayout loSuggestionList,
      @NonNull ListView lvMoreThreadSearchPosts, @NonNull ListViewForScrollView lvResultThread,
      @NonNull ListView lvUserThread, @NonNull RelativeLayout rlResultTid,
      @NonNull RecyclerView rvResultSuggestForum, @NonNull RecyclerView rvSuggestionList,
      @NonNull CustomSearchView searchView, @NonNull LinearLayout searchbar,
      @NonNull TextView tvHeaderEmptyResultHashTag, @NonNull TextView tvHeaderResultFid,
      @NonNull TextView tvHeaderResultThread, @NonNull TextView tvHeaderTid,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvHeaderUser,
      @NonNull TextView tvResultOrderBy, @NonNull TextView tvResultTimeRange,
      @NonNull CellSearchUserBinding userSection, @NonNull LinearLayout wrapperAdContainer,
      @NonNull ScrollView wrapperSearch, @NonNull LinearLayout wrapperSearchBy) {
    this.rootView = rootView;
    this.bgSearchView = bgSearchView;
    this.bgSuggestionView = bgSuggestionView;
    this.btnResultOrderBy = btnResultOrderBy;
    this.btnResultTimeRange = btnResultTimeRange;
    this.btnSearchAll = btnSearchAll;
    this.btnSearchFid = btnSearchFid;
    this.emptyView = emptyView;
    this.hotSearchHistory = hotSearchHistory;
    this.imgBack = imgBack;
    this.loSearchView = loSearchView;
    this.loSuggestionList = loSuggestionList;
    this.lvMoreThreadSearchPosts = lvMoreThreadSearchPosts;
    this.lvResultThread = lvResultThread;
    this.lvUserThread = lvUserThread;
    this.rlResultTid = rlResultTid;
    this.rvResultSuggestForum = rvResultSuggestForum;
    this.rvSuggestionList = rvSuggestionList;
    this.searchView = searchView;
    this.searchbar = searchbar;
    this.tvHeaderEmptyResultHashTag = tvHeaderEmptyResultHashTag;
    this.tvHeaderResultFid = tvHeaderResultFid;
    this.tvHeaderResultThread = tvHeaderResultThread;
    this.tvHeaderTid = tvHeaderTid;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvHeaderUser = tvHeaderUser;
    this.tvResultOrderBy = tvResultOrderBy;
    this.tvResultTimeRange = tvResultTimeRange;
    this.userSection = userSection;
    this.wrapperAdContainer = wrapperAdContainer;
    this.wrapperSearch = wrapperSearch;
    this.wrapperSearchBy = wrapperSearchBy;
  }

  /**
   * The return type is narrowed from the View declared by ViewBinding to LinearLayout, so callers
   * can use LinearLayout methods without casting; the value is the root that bind cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout params from a container and stays detached, so the
   * caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching here would make inflate return
    // parent instead of the new root, and bind would then search and cast the wrong view. Parent
    // still supplies layout params for the root when it is non-null.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same root reaches bind whether or not it was attached; in the attached case the view is
    // already in parent when bind runs, so an exception from bind leaves it added.
    return bind(root);
  }

  /**
   * Looks up each required child in declaration order and builds the binding only if all are
   * present; if one is absent it throws instead of returning null.
   */
  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    // The block ends in a return, so control reaches the statements after it only through one of
    // the breaks, with id still holding the failing id.
    missingId: {
      id = R.id.bgSearchView;
      // findChildViewById searches beneath rootView and returns null when nothing matches; the
      // lookup order decides only which id the error reports when several are absent.
      View bgSearchView = ViewBindings.findChildViewById(rootView, id);
      if (bgSearchView == null) {
        break missingId;
      }

      id = R.id.bgSuggestionView;
      View bgSuggestionView = ViewBindings.findChildViewById(rootView, id);
      if (bgSuggestionView == null) {
        break missingId;
      }

      id = R.id.btnResultOrderBy;
      LinearLayout btnResultOrderBy = ViewBindings.findChildViewById(rootView, id);
      if (btnResultOrderBy == null) {
        break missingId;
      }

      id = R.id.btnResultTimeRange;
      LinearLayout btnResultTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (btnResultTimeRange == null) {
        break missingId;
      }

      id = R.id.btnSearchAll;
      TextView btnSearchAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchAll == null) {
        break missingId;
      }

      id = R.id.btnSearchFid;
      TextView btnSearchFid = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchFid == null) {
        break missingId;
      }

      // The layout id is empty_view, not emptyView.
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.hotSearchHistory;
      HotSearchHistoryView hotSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (hotSearchHistory == null) {
        break missingId;
      }

      id = R.id.imgBack;
      IconView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.loSearchView;
      RelativeLayout loSearchView = ViewBindings.findChildViewById(rootView, id);
      if (loSearchView == null) {
        break missingId;
      }

      id = R.id.loSuggestionList;
      LinearLayout loSuggestionList = ViewBindings.findChildViewById(rootView, id);
      if (loSuggestionList == null) {
        break missingId;
      }

      id = R.id.lvMoreThreadSearchPosts;
      ListView lvMoreThreadSearchPosts = ViewBindings.findChildViewById(rootView, id);
      if (lvMoreThreadSearchPosts == null) {
        break missingId;
      }

      id = R.id.lvResultThread;
      ListViewForScrollView lvResultThread = ViewBindings.findChildViewById(rootView, id);
      if (lvResultThread == null) {
        break missingId;
      }

      id = R.id.lvUserThread;
      ListView lvUserThread = ViewBindings.findChildViewById(rootView, id);
      if (lvUserThread == null) {
        break missingId;
      }

      id = R.id.rlResultTid;
      RelativeLayout rlResultTid = ViewBindings.findChildViewById(rootView, id);
      if (rlResultTid == null) {
        break missingId;
      }

      id = R.id.rvResultSuggestForum;
      RecyclerView rvResultSuggestForum = ViewBindings.findChildViewById(rootView, id);
      if (rvResultSuggestForum == null) {
        break missingId;
      }

      id = R.id.rvSuggestionList;
      RecyclerView rvSuggestionList = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestionList == null) {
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

      id = R.id.tvHeaderEmptyResultHashTag;
      TextView tvHeaderEmptyResultHashTag = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderEmptyResultHashTag == null) {
        break missingId;
      }

      id = R.id.tvHeaderResultFid;
      TextView tvHeaderResultFid = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderResultFid == null) {
        break missingId;
      }

      id = R.id.tvHeaderResultThread;
      TextView tvHeaderResultThread = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderResultThread == null) {
        break missingId;
      }

      id = R.id.tvHeaderTid;
      TextView tvHeaderTid = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTid == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvHeaderUser;
      TextView tvHeaderUser = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderUser == null) {
        break missingId;
      }

      id = R.id.tvResultOrderBy;
      TextView tvResultOrderBy = ViewBindings.findChildViewById(rootView, id);
      if (tvResultOrderBy == null) {
        break missingId;
      }

      id = R.id.tvResultTimeRange;
      TextView tvResultTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTimeRange == null) {
        break missingId;
      }

      id = R.id.userSection;
      // Found as a plain View because it is wrapped by another binding rather than stored
      // directly.
      View userSection = ViewBindings.findChildViewById(rootView, id);
      if (userSection == null) {
        break missingId;
      }
      // Any exception from CellSearchUserBinding.bind passes straight out of this bind; it is not
      // turned into the missing-id error below.
      CellSearchUserBinding binding_userSection = CellSearchUserBinding.bind(userSection);

      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      id = R.id.wrapperSearch;
      ScrollView wrapperSearch = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSearch == null) {
        break missingId;
      }

      id = R.id.wrapperSearchBy;
      LinearLayout wrapperSearchBy = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSearchBy == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind is given a tree whose
      // root is another type, even when every child id was found.
      return new FragmentSearchBinding((LinearLayout) rootView, bgSearchView, bgSuggestionView,
          btnResultOrderBy, btnResultTimeRange, btnSearchAll, btnSearchFid, emptyView,
          hotSearchHistory, imgBack, loSearchView, loSuggestionList, lvMoreThreadSearchPosts,
          lvResultThread, lvUserThread, rlResultTid, rvResultSuggestForum, rvSuggestionList,
          searchView, searchbar, tvHeaderEmptyResultHashTag, tvHeaderResultFid,
          tvHeaderResultThread, tvHeaderTid, tvHeaderTitle, tvHeaderUser, tvResultOrderBy,
          tvResultTimeRange, binding_userSection, wrapperAdContainer, wrapperSearch,
          wrapperSearchBy);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // if every view up to searchbar is found but tvHeaderEmptyResultHashTag is absent, id holds
    // R.id.tvHeaderEmptyResultHashTag when the break runs, and the name ends in
    // id/tvHeaderEmptyResultHashTag.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an unchecked NullPointerException carrying that name, never a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
