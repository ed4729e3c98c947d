/*
 * Binds the fragment_my_foot_print layout to typed fields for an AppToolbar, an AppBarLayout and a
 * ListView under a LinearLayout root. All three entry points funnel into bind, which finds each
 * child by id and builds the instance only when all three are present.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentMyFootPrintBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull public final AppToolbar appToolbar;

  @NonNull public final AppBarLayout appbar;

  @NonNull public final ListView lvFootPrint;

  private FragmentMyFootPrintBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull AppBarLayout appbar, @NonNull ListView lvFootPrint) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.appbar = appbar;
    this.lvFootPrint = lvFootPrint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyFootPrintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes get no layout params from a
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyFootPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_foot_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyFootPrintBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path with id already
    // set. For example, if app_toolbar and appbar are found but lvFootPrint is not, the message
    // names lvFootPrint.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.lvFootPrint;
      ListView lvFootPrint = ViewBindings.findChildViewById(rootView, id);
      if (lvFootPrint == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; bind on any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new FragmentMyFootPrintBinding((LinearLayout) rootView, appToolbar, appbar,
          lvFootPrint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
