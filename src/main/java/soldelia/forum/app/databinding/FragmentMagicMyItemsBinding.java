/*
 * Binds the fragment_magic_my_items layout. inflate builds the view tree, bind looks up ten
 * required children by id, and the private constructor stores them as final public fields for the
 * caller. The lookups run in a fixed order inside a labeled block, and the first child that is not
 * found ends the block and becomes a NullPointerException naming that resource. The root must be a
 * LinearLayout because bind casts it to one. The empty-state child is held as its own
 * ViewEmptyMagicMyItemsBinding rather than as a bare view.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.VerticalSwipeRefreshLayout;

public final class FragmentMagicMyItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final LinearLayout btnBanner;

  @NonNull
  public final ViewEmptyMagicMyItemsBinding emptyView;

  @NonNull
  public final ImageView imgBanner;

  @NonNull
  public final LinearLayout loWeight;

  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final PagingRecyclerView rvList;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvWeightLabel;

  private FragmentMagicMyItemsBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull LinearLayout btnBanner,
      @NonNull ViewEmptyMagicMyItemsBinding emptyView, @NonNull ImageView imgBanner,
      @NonNull LinearLayout loWeight, @NonNull ViewStub progressView,
      @NonNull PagingRecyclerView rvList, @NonNull VerticalSwipeRefreshLayout swipeLayout,
      @NonNull TextView tvWeight, @NonNull TextView tvWeightLabel) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.btnBanner = btnBanner;
    this.emptyView = emptyView;
    this.imgBanner = imgBanner;
    this.loWeight = loWeight;
    this.progressView = progressView;
    this.rvList = rvList;
    this.swipeLayout = swipeLayout;
    this.tvWeight = tvWeight;
    this.tvWeightLabel = tvWeightLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagicMyItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached, so the
    // caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicMyItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // it without attaching; attaching is done by hand below, so attachToParent true needs a
    // non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_magic_my_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the inflated root rather than the parent, so lookups search only this layout's tree.
    return bind(root);
  }

  @NonNull
  public static FragmentMagicMyItemsBinding bind(@NonNull View rootView) {
    // Each step assigns id before its lookup, so after a break it names the child that failed: if
    // app_toolbar is found but btnBanner is not, id equals R.id.btnBanner when the exception is
    // built.
    int id;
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
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces before a
      // later missing id in this layout could be reported.
      ViewEmptyMagicMyItemsBinding binding_emptyView = ViewEmptyMagicMyItemsBinding.bind(emptyView);

      id = R.id.imgBanner;
      ImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.loWeight;
      LinearLayout loWeight = ViewBindings.findChildViewById(rootView, id);
      if (loWeight == null) {
        break missingId;
      }

      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rvList;
      PagingRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      VerticalSwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tvWeight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.tvWeightLabel;
      TextView tvWeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightLabel == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FragmentMagicMyItemsBinding((LinearLayout) rootView, appToolbar, btnBanner,
          binding_emptyView, imgBanner, loWeight, progressView, rvList, swipeLayout, tvWeight,
          tvWeightLabel);
    }
    // Only the first missing id in lookup order is reported, even when several are absent;
    // getResourceName gives the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
