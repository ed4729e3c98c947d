/*
 * Gives typed access to the views of the fragment_notification_center_list layout under a
 * LinearLayout root: toolbar, banner, list, empty state, a filter row with its label, and a
 * refresh layout. inflate builds the tree and hands it to bind. bind resolves all seven ids in
 * declaration order and builds the binding only when every one is found. Otherwise it throws,
 * naming the first id that is absent. The toolbar and empty-state container use the same ids as in
 * the notification center binding, app_toolbar and notiListEmpty aside.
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

import soldelia.forum.app.NotificationBannerView;
import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentNotificationCenterListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final NotificationBannerView notiBanner;

  @NonNull
  public final RecyclerView notiList;

  @NonNull
  public final LinearLayout notiListEmpty;

  @NonNull
  public final LinearLayout notiListFilter;

  @NonNull
  public final TextView notiListFilterText;

  @NonNull
  public final SwipeRefreshLayout notiListRefresh;

  private FragmentNotificationCenterListBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull NotificationBannerView notiBanner,
      @NonNull RecyclerView notiList, @NonNull LinearLayout notiListEmpty,
      @NonNull LinearLayout notiListFilter, @NonNull TextView notiListFilterText,
      @NonNull SwipeRefreshLayout notiListRefresh) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.notiBanner = notiBanner;
    this.notiList = notiList;
    this.notiListEmpty = notiListEmpty;
    this.notiListFilter = notiListFilter;
    this.notiListFilterText = notiListFilterText;
    this.notiListRefresh = notiListRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationCenterListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationCenterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification_center_list, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException. The
    // binding is still built from the inflated root, not from the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationCenterListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    // Breaking out of this labeled block skips the constructor and leaves id at the failed lookup.
    // For example, if the toolbar, banner and list resolve but notiListEmpty is missing, id equals
    // R.id.notiListEmpty when the exception is built.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.notiBanner;
      // The banner is matched by id and declared as NotificationBannerView, so the layout must
      // place that view type at this id.
      NotificationBannerView notiBanner = ViewBindings.findChildViewById(rootView, id);
      if (notiBanner == null) {
        break missingId;
      }

      id = R.id.notiList;
      RecyclerView notiList = ViewBindings.findChildViewById(rootView, id);
      if (notiList == null) {
        break missingId;
      }

      id = R.id.notiListEmpty;
      LinearLayout notiListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (notiListEmpty == null) {
        break missingId;
      }

      id = R.id.notiListFilter;
      LinearLayout notiListFilter = ViewBindings.findChildViewById(rootView, id);
      if (notiListFilter == null) {
        break missingId;
      }

      // The filter label is looked up separately from its row, so both ids must exist even when
      // the label sits inside the row.
      id = R.id.notiListFilterText;
      TextView notiListFilterText = ViewBindings.findChildViewById(rootView, id);
      if (notiListFilterText == null) {
        break missingId;
      }

      id = R.id.notiListRefresh;
      SwipeRefreshLayout notiListRefresh = ViewBindings.findChildViewById(rootView, id);
      if (notiListRefresh == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout. Any other root type throws ClassCastException rather
      // than the missing-view exception.
      return new FragmentNotificationCenterListBinding((LinearLayout) rootView, appToolbar,
          notiBanner, notiList, notiListEmpty, notiListFilter, notiListFilterText, notiListRefresh);
    }
    // getResourceName gives the package:type/entry form of the id, so the message shows a readable
    // view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
