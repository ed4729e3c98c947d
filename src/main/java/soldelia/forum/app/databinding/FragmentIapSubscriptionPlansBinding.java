/*
 * Binds the fragment_iap_subscription_plans layout: a LinearLayout root holding a toolbar, a
 * RecyclerView and a SwipeRefreshLayout. Both inflate overloads pass the inflated root to bind,
 * which finds the three children in order and builds the instance, or throws a
 * NullPointerException naming the first id it could not find.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentIapSubscriptionPlansBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  /**
   * A plain RecyclerView; items and adapter are set up elsewhere.
   */
  @NonNull
  public final RecyclerView subscribedPlansList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Only reached from bind, after all three views have passed their null checks.
   */
  private FragmentIapSubscriptionPlansBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull RecyclerView subscribedPlansList,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.subscribedPlansList = subscribedPlansList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIapSubscriptionPlansBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIapSubscriptionPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives parent-matched layout params without attaching; when
    // attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_iap_subscription_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIapSubscriptionPlansBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one jumps to the error below.
    int id;
    // On each break, id still holds the id whose lookup returned null, which the lines after the
    // block report.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.subscribedPlansList;
      RecyclerView subscribedPlansList = ViewBindings.findChildViewById(rootView, id);
      if (subscribedPlansList == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new FragmentIapSubscriptionPlansBinding((LinearLayout) rootView, appToolbar,
          subscribedPlansList, swipeRefreshLayout);
    }
    // A missing toolbar is reported as :id/app_toolbar, the resource name rather than the field
    // name appToolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
