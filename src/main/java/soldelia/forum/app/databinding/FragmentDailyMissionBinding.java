/*
 * Wraps an inflated daily-mission layout whose root is a LinearLayout, holding typed references to
 * eight child views so callers skip repeated id lookups. Both inflate overloads inflate the layout
 * and pass the root to bind. bind resolves every child in a fixed order and builds the immutable
 * holder through the private constructor. If any child is absent, bind stops at the first missing
 * id and throws with that id's resource name, so a partly filled holder is never returned.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.VerticalSwipeRefreshLayout;

public final class FragmentDailyMissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final LinearLayout btnBanner;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final ImageView imgBanner;

  /**
   * Holds the ViewStub itself; inflating a stub replaces it in the hierarchy, so this field keeps
   * pointing at the stub rather than at the view it produces.
   */
  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvBanner;

  private FragmentDailyMissionBinding(@NonNull LinearLayout rootView, @NonNull AppToolbar appToolbar,
      @NonNull LinearLayout btnBanner, @NonNull RelativeLayout emptyView,
      @NonNull ImageView imgBanner, @NonNull ViewStub progressView, @NonNull RecyclerView rvList,
      @NonNull VerticalSwipeRefreshLayout swipeLayout, @NonNull TextView tvBanner) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.btnBanner = btnBanner;
    this.emptyView = emptyView;
    this.imgBanner = imgBanner;
    this.progressView = progressView;
    this.rvList = rvList;
    this.swipeLayout = swipeLayout;
    this.tvBanner = tvBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDailyMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDailyMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters;
    // attaching happens through addView below, which is why attachToParent true with a null parent
    // fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_daily_mission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDailyMissionBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so that a break leaves id naming the first missing view;
    // a layout with app_toolbar but no btnBanner breaks here with id equal to R.id.btnBanner.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.btnBanner;
      LinearLayout btnBanner = ViewBindings.findChildViewById(rootView, id);
      if (btnBanner == null) {
        break missingId;
      }

      id = R.id.empty_view;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.imgBanner;
      ImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      VerticalSwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tvBanner;
      TextView tvBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvBanner == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here, even after all eight lookups succeed.
      return new FragmentDailyMissionBinding((LinearLayout) rootView, appToolbar, btnBanner,
          emptyView, imgBanner, progressView, rvList, swipeLayout, tvBanner);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full resource name,
    // such as one ending in id/btnBanner, for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
