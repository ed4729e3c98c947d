/*
 * Binds the buddy list layout to typed fields: an AppToolbar, an empty-state view, a ViewStub and
 * a PagingRecyclerView under a RelativeLayout root. inflate creates the tree and passes it to
 * bind. bind checks the four children in order and throws naming the first that is absent. The
 * empty-state child is wrapped in a binding of its own, so callers reach its contents through a
 * nested binding rather than through a plain view.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentPmBuddyListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  /**
   * A nested binding built from the emptyView child; the child view itself is not stored.
   */
  @NonNull
  public final ViewEmptyFriendBinding emptyView;

  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final PagingRecyclerView rvBuddies;

  private FragmentPmBuddyListBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull ViewEmptyFriendBinding emptyView,
      @NonNull ViewStub progressView, @NonNull PagingRecyclerView rvBuddies) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.emptyView = emptyView;
    this.progressView = progressView;
    this.rvBuddies = rvBuddies;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPmBuddyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPmBuddyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind always receives the new root. With attachToParent
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_pm_buddy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPmBuddyListBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // Looked up as a plain View because only its own binding knows the children it must have.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Built before progressView and rvBuddies are looked up, so an error thrown by this nested
      // bind takes precedence over those views being absent.
      ViewEmptyFriendBinding binding_emptyView = ViewEmptyFriendBinding.bind(emptyView);

      id = R.id.progressView;
      // The stub is stored as found, so bind expects it to still be in the tree and not yet
      // inflated.
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rvBuddies;
      PagingRecyclerView rvBuddies = ViewBindings.findChildViewById(rootView, id);
      if (rvBuddies == null) {
        break missingId;
      }

      return new FragmentPmBuddyListBinding((RelativeLayout) rootView, appToolbar,
          binding_emptyView, progressView, rvBuddies);
    }
    // The id reported is the last one assigned before the break, for example rvBuddies when every
    // earlier lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
