/*
 * Binds the fragment_home_live_personalize_edit layout, whose root is a RelativeLayout holding a
 * toolbar, an empty-state text, a plain RecyclerView and a description text. inflate builds the
 * tree and delegates to bind. bind resolves the four children by ID in a fixed order and fails
 * with a NullPointerException on the first one absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentHomeLivePersonalizeEditBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that type. A layout with a different
   * root type fails there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvDesc;

  private FragmentHomeLivePersonalizeEditBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull TextView emptyView, @NonNull RecyclerView rvList,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.emptyView = emptyView;
    this.rvList = rvList;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeLivePersonalizeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeLivePersonalizeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded. Adding the view here instead means parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home_live_personalize_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeLivePersonalizeEditBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup. After a break it therefore still names the missing view,
    // which the code below reports.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here instead of the
      // missing-view exception.
      return new FragmentHomeLivePersonalizeEditBinding((RelativeLayout) rootView, appToolbar,
          emptyView, rvList, tvDesc);
    }
    // Builds the message from the resource entry name of the failed ID, such as app_toolbar when
    // the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
