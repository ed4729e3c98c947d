/*
 * Binds the fragment_home_personalize layout, a CoordinatorLayout root with twelve required
 * children. These are three text buttons, two images, a progress stub, a paging thread list, a
 * swipe-refresh container, two NestedScrollView containers, a FlowLayout and a LinearLayout.
 * inflate builds the tree and passes it to bind. bind checks the twelve IDs one after another and
 * stops at the first absent one, throwing with its name. When all exist, it creates the binding
 * through the private constructor, the only place these final fields are assigned.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.ui.FlowLayout;

public final class FragmentHomePersonalizeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final ImageView ivUnlogin;

  @NonNull
  public final ImageView ivUnselect;

  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final PagingRecyclerView rvThread;

  /**
   * A plain SwipeRefreshLayout bound to the swipeLayout ID. A layout using the swipe_layout ID or
   * the vertical variant seen elsewhere does not satisfy this lookup or type.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final NestedScrollView unloginLayout;

  @NonNull
  public final NestedScrollView unselectLayout;

  @NonNull
  public final FlowLayout wrapperForums;

  @NonNull
  public final LinearLayout wrapperHotForums;

  /**
   * Thirteen positional arguments, several sharing a type: three TextViews, two ImageViews and two
   * NestedScrollViews. Swapping two of the same type still compiles but wires the wrong view to a
   * field, so the call in bind must keep this exact order.
   */
  private FragmentHomePersonalizeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView btnEdit, @NonNull TextView btnLogin, @NonNull TextView btnUpdate,
      @NonNull ImageView ivUnlogin, @NonNull ImageView ivUnselect, @NonNull ViewStub progressView,
      @NonNull PagingRecyclerView rvThread, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull NestedScrollView unloginLayout, @NonNull NestedScrollView unselectLayout,
      @NonNull FlowLayout wrapperForums, @NonNull LinearLayout wrapperHotForums) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnLogin = btnLogin;
    this.btnUpdate = btnUpdate;
    this.ivUnlogin = ivUnlogin;
    this.ivUnselect = ivUnselect;
    this.progressView = progressView;
    this.rvThread = rvThread;
    this.swipeLayout = swipeLayout;
    this.unloginLayout = unloginLayout;
    this.unselectLayout = unselectLayout;
    this.wrapperForums = wrapperForums;
    this.wrapperHotForums = wrapperHotForums;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomePersonalizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root itself when attachToParent is true. Parent must
   * then be non-null, and passing it also lets the root's layout params come from it.
   */
  @NonNull
  public static FragmentHomePersonalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_personalize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomePersonalizeBinding bind(@NonNull View rootView) {
    int id;
    // The twelve lookups run in this order and each sets id first. If btnEdit and rvThread were
    // both absent, only btnEdit would be reported, and rvThread would surface only after btnEdit
    // is added.
    missingId: {
      id = R.id.btnEdit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.ivUnlogin;
      ImageView ivUnlogin = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlogin == null) {
        break missingId;
      }

      id = R.id.ivUnselect;
      ImageView ivUnselect = ViewBindings.findChildViewById(rootView, id);
      if (ivUnselect == null) {
        break missingId;
      }

      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rvThread;
      PagingRecyclerView rvThread = ViewBindings.findChildViewById(rootView, id);
      if (rvThread == null) {
        break missingId;
      }

      // This ID is spelled swipeLayout, unlike the swipe_layout ID the other home layouts use.
      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.unloginLayout;
      NestedScrollView unloginLayout = ViewBindings.findChildViewById(rootView, id);
      if (unloginLayout == null) {
        break missingId;
      }

      id = R.id.unselectLayout;
      NestedScrollView unselectLayout = ViewBindings.findChildViewById(rootView, id);
      if (unselectLayout == null) {
        break missingId;
      }

      id = R.id.wrapperForums;
      // FlowLayout comes from a separate UI package. The lookup only checks that a view with this
      // ID exists, and the assignment requires it to be that class.
      FlowLayout wrapperForums = ViewBindings.findChildViewById(rootView, id);
      if (wrapperForums == null) {
        break missingId;
      }

      id = R.id.wrapperHotForums;
      LinearLayout wrapperHotForums = ViewBindings.findChildViewById(rootView, id);
      if (wrapperHotForums == null) {
        break missingId;
      }

      // Runs only when none of the twelve lookups broke out. The root cast throws
      // ClassCastException if the layout's root is not a CoordinatorLayout.
      return new FragmentHomePersonalizeBinding((CoordinatorLayout) rootView, btnEdit, btnLogin,
          btnUpdate, ivUnlogin, ivUnselect, progressView, rvThread, swipeLayout, unloginLayout,
          unselectLayout, wrapperForums, wrapperHotForums);
    }
    // Converts the failed int ID to its package:type/name string so the exception identifies the
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
