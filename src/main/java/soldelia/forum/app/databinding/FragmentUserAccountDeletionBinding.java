/*
 * Gives typed access to the views of the account-deletion fragment layout. inflate builds the tree
 * from R.layout.fragment_user_account_deletion and hands its root to bind, or bind is called on a
 * tree that already exists. bind looks up the toolbar and the two wrapper layouts and fails on the
 * first one that is absent, so a returned binding holds all three.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentUserAccountDeletionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final LinearLayout wrapperApply;

  @NonNull
  public final LinearLayout wrapperCancel;

  private FragmentUserAccountDeletionBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull LinearLayout wrapperApply,
      @NonNull LinearLayout wrapperCancel) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.wrapperApply = wrapperApply;
    this.wrapperCancel = wrapperCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserAccountDeletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserAccountDeletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it; attaching is left
    // to the flag below, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_user_account_deletion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserAccountDeletionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // names the view that was not found; e.g. if wrapperApply is absent, id stays
    // R.id.wrapperApply and the message ends with its resource name.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.wrapperApply;
      LinearLayout wrapperApply = ViewBindings.findChildViewById(rootView, id);
      if (wrapperApply == null) {
        break missingId;
      }

      id = R.id.wrapperCancel;
      LinearLayout wrapperCancel = ViewBindings.findChildViewById(rootView, id);
      if (wrapperCancel == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentUserAccountDeletionBinding((LinearLayout) rootView, appToolbar,
          wrapperApply, wrapperCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
