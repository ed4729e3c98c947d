/*
 * Binds the add-buddy layout, exposing a toolbar, a name input with a clear icon, the search row,
 * an empty-state text and a nested cell binding. Both inflate overloads lead into bind. bind
 * checks six ids in a fixed order and builds the object only when every one resolves; otherwise it
 * reports the first absent id by its resource name. The root and every field are fixed at
 * construction, so the instance describes one inflated tree for its whole life.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentAddBuddyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final EditText etBuddyName;

  @NonNull
  public final IconView imgClear;

  /**
   * Unlike the block-user screen, the search row here is a plain LinearLayout. Its input and clear
   * icon are bound directly, not through a nested sub-binding.
   */
  @NonNull
  public final LinearLayout searchSection;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final CellAddBuddyBinding userInfoView;

  private FragmentAddBuddyBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull EditText etBuddyName, @NonNull IconView imgClear,
      @NonNull LinearLayout searchSection, @NonNull TextView tvEmpty,
      @NonNull CellAddBuddyBinding userInfoView) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.etBuddyName = etBuddyName;
    this.imgClear = imgClear;
    this.searchSection = searchSection;
    this.tvEmpty = tvEmpty;
    this.userInfoView = userInfoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddBuddyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params come only from the layout resource and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBuddyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The manual addView below does the
    // attaching, after inflation and before the child lookups.
    View root = inflater.inflate(R.layout.fragment_add_buddy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBuddyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.etBuddyName;
      EditText etBuddyName = ViewBindings.findChildViewById(rootView, id);
      if (etBuddyName == null) {
        break missingId;
      }

      id = R.id.imgClear;
      IconView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.searchSection;
      LinearLayout searchSection = ViewBindings.findChildViewById(rootView, id);
      if (searchSection == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.userInfoView;
      // Fetched as a plain View first, then wrapped by CellAddBuddyBinding.bind so callers get
      // typed access to the included cell.
      View userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        break missingId;
      }
      CellAddBuddyBinding binding_userInfoView = CellAddBuddyBinding.bind(userInfoView);

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAddBuddyBinding((LinearLayout) rootView, appToolbar, etBuddyName, imgClear,
          searchSection, tvEmpty, binding_userInfoView);
    }
    // getResourceName turns the int id into a readable package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
