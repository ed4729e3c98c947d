/*
 * Wraps the fragment_post_candy_rewards layout and keeps six of its views in final typed fields
 * under a LinearLayout root. inflate builds the tree from the layout resource and passes it to
 * bind, which finds each view by id and hands them to the private constructor. bind can also be
 * applied to a tree inflated elsewhere. The binding holds view references only and keeps no other
 * state.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.donate.PostCandyBtnView;

public final class FragmentPostCandyRewardsBinding implements ViewBinding {
  /**
   * Outermost view, returned by getRoot; bind casts the root to LinearLayout, so any other root
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final PostCandyBtnView postCandyBtnView;

  @NonNull
  public final RecyclerView postCandyList;

  @NonNull
  public final TextView postCandyListDescText;

  @NonNull
  public final FlexboxLayout postCandyListDescWrap;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentPostCandyRewardsBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull PostCandyBtnView postCandyBtnView,
      @NonNull RecyclerView postCandyList, @NonNull TextView postCandyListDescText,
      @NonNull FlexboxLayout postCandyListDescWrap,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.postCandyBtnView = postCandyBtnView;
    this.postCandyList = postCandyList;
    this.postCandyListDescText = postCandyListDescText;
    this.postCandyListDescWrap = postCandyListDescWrap;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostCandyRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; with false it may be null and only shapes
   * the root's layout parameters.
   */
  @NonNull
  public static FragmentPostCandyRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_candy_rewards, parent, false);
    // Attached by hand rather than by inflate, because inflate with attachToRoot true returns
    // parent, which bind would then search instead of the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, from app_toolbar to swipeRefreshLayout, and stop at the first id
   * not found, so with both postCandyList and swipeRefreshLayout absent the error names only
   * postCandyList.
   */
  @NonNull
  public static FragmentPostCandyRewardsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the error below.
    int id;
    missingId: {
      // The id is app_toolbar while the field is appToolbar, so an error for this view names
      // app_toolbar.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.postCandyBtnView;
      PostCandyBtnView postCandyBtnView = ViewBindings.findChildViewById(rootView, id);
      if (postCandyBtnView == null) {
        break missingId;
      }

      id = R.id.postCandyList;
      RecyclerView postCandyList = ViewBindings.findChildViewById(rootView, id);
      if (postCandyList == null) {
        break missingId;
      }

      id = R.id.postCandyListDescText;
      TextView postCandyListDescText = ViewBindings.findChildViewById(rootView, id);
      if (postCandyListDescText == null) {
        break missingId;
      }

      id = R.id.postCandyListDescWrap;
      FlexboxLayout postCandyListDescWrap = ViewBindings.findChildViewById(rootView, id);
      if (postCandyListDescWrap == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentPostCandyRewardsBinding((LinearLayout) rootView, appToolbar,
          postCandyBtnView, postCandyList, postCandyListDescText, postCandyListDescWrap,
          swipeRefreshLayout);
    }
    // Every break follows an assignment to id, so id is definitely assigned here, as Java
    // requires, and holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
