/*
 * Binds the fragment_my_pm_inbox layout to typed fields under a RelativeLayout root. It exposes
 * ten children: two LinearLayouts, five TextViews, an IconView, a PagingRecyclerView and a
 * SwipeRefreshLayout. Both inflate overloads end in bind, which checks every id before the private
 * constructor runs, so code holding an instance can use any field without a null check. Fields are
 * assigned once and point into the single tree the instance was bound from. Binding the same tree
 * twice gives two objects that share the same views.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentMyPmInboxBinding implements ViewBinding {

  @NonNull private final RelativeLayout rootView;

  @NonNull public final LinearLayout btnFilter;

  /**
   * Here empty_view is a TextView, unlike the LinearLayout with the same id in the favorite and
   * sent-box layouts, so each binding types the field by its own layout.
   */
  @NonNull public final TextView emptyView;

  @NonNull public final IconView imgBox;

  @NonNull public final LinearLayout llheader;

  @NonNull public final PagingRecyclerView rvList;

  @NonNull public final SwipeRefreshLayout swipeLayout;

  @NonNull public final TextView tvFilter;

  @NonNull public final TextView tvPmMaxNum;

  @NonNull public final TextView tvPmReturnNum;

  @NonNull public final TextView tvSpace;

  private FragmentMyPmInboxBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnFilter, @NonNull TextView emptyView, @NonNull IconView imgBox,
      @NonNull LinearLayout llheader, @NonNull PagingRecyclerView rvList,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull TextView tvFilter,
      @NonNull TextView tvPmMaxNum, @NonNull TextView tvPmReturnNum, @NonNull TextView tvSpace) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.emptyView = emptyView;
    this.imgBox = imgBox;
    this.llheader = llheader;
    this.rvList = rvList;
    this.swipeLayout = swipeLayout;
    this.tvFilter = tvFilter;
    this.tvPmMaxNum = tvPmMaxNum;
    this.tvPmReturnNum = tvPmReturnNum;
    this.tvSpace = tvSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPmInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPmInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attaching is requested; parent then receives it
    // through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_my_pm_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPmInboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnFilter;
      LinearLayout btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.imgBox;
      IconView imgBox = ViewBindings.findChildViewById(rootView, id);
      if (imgBox == null) {
        break missingId;
      }

      id = R.id.llheader;
      LinearLayout llheader = ViewBindings.findChildViewById(rootView, id);
      if (llheader == null) {
        break missingId;
      }

      id = R.id.rvList;
      PagingRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tvPmMaxNum;
      TextView tvPmMaxNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPmMaxNum == null) {
        break missingId;
      }

      id = R.id.tvPmReturnNum;
      TextView tvPmReturnNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPmReturnNum == null) {
        break missingId;
      }

      id = R.id.tvSpace;
      TextView tvSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvSpace == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the RelativeLayout cast then throws
      // ClassCastException if the layout's root is of another type.
      return new FragmentMyPmInboxBinding((RelativeLayout) rootView, btnFilter, emptyView, imgBox,
          llheader, rvList, swipeLayout, tvFilter, tvPmMaxNum, tvPmReturnNum, tvSpace);
    }
    // id still holds the failed lookup's id here, and getResourceName turns it into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
