/*
 * Binds the coins-history layout: a CoordinatorLayout root with a NeoTitleTabPageIndicator, a
 * ViewPager and an AppToolbar, each looked up by id in bind. The inflate overloads build the view
 * tree and hand it to bind. bind either returns a binding holding all three children or throws,
 * naming the first missing id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.NeoTitleTabPageIndicator;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class ActivityCoinsHistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NeoTitleTabPageIndicator indicatorHomepage;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final AppToolbar toolbar;

  private ActivityCoinsHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NeoTitleTabPageIndicator indicatorHomepage, @NonNull ViewPager pager,
      @NonNull AppToolbar toolbar) {
    this.rootView = rootView;
    this.indicatorHomepage = indicatorHomepage;
    this.pager = pager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoinsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoinsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated without attaching, so the addView below controls attachment.
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_coins_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoinsHistoryBinding bind(@NonNull View rootView) {
    // The checks run in the order indicatorHomepage, pager, toolbar. When the block is broken out
    // of, id still holds the id of the first absent view.
    int id;
    missingId: {
      id = R.id.indicatorHomepage;
      NeoTitleTabPageIndicator indicatorHomepage = ViewBindings.findChildViewById(rootView, id);
      if (indicatorHomepage == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is not looked up but cast, so a root that is not a CoordinatorLayout
      // throws ClassCastException.
      return new ActivityCoinsHistoryBinding((CoordinatorLayout) rootView, indicatorHomepage, pager,
          toolbar);
    }
    // Reports the missing view by resource name rather than by its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
