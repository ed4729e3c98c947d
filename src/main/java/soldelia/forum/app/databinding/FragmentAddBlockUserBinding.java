/*
 * Wraps the inflated add-block-user layout and keeps typed references to its toolbar, its
 * empty-state text and two nested sub-bindings. Callers either inflate the layout through one of
 * the two inflate overloads or pass an already inflated view to bind. Both routes end in bind,
 * which resolves each required child by id and builds the object only when all four are found.
 * Every field is final, so one instance stays tied to a single view tree.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentAddBlockUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final CellEditTextSearchViewBinding searchSection;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final CellAddBlockerUserBinding userInfoView;

  private FragmentAddBlockUserBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull CellEditTextSearchViewBinding searchSection,
      @NonNull TextView tvEmpty, @NonNull CellAddBlockerUserBinding userInfoView) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.searchSection = searchSection;
    this.tvEmpty = tvEmpty;
    this.userInfoView = userInfoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddBlockUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBlockUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater build the root's layout params
    // from the parent without adding the root yet. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_add_block_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBlockUserBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup, so after a break out of the labeled block it still names
    // the first child that was not found.
    int id;
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.searchSection;
      View searchSection = ViewBindings.findChildViewById(rootView, id);
      if (searchSection == null) {
        break missingId;
      }
      CellEditTextSearchViewBinding binding_searchSection = CellEditTextSearchViewBinding.bind(searchSection);

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.userInfoView;
      View userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        break missingId;
      }
      CellAddBlockerUserBinding binding_userInfoView = CellAddBlockerUserBinding.bind(userInfoView);

      return new FragmentAddBlockUserBinding((RelativeLayout) rootView, appToolbar,
          binding_searchSection, tvEmpty, binding_userInfoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
