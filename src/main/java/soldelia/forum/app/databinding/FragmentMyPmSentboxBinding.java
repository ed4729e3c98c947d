/*
 * Binds the fragment_my_pm_sentbox layout to typed fields: a RelativeLayout root holding an
 * empty_view LinearLayout, a PagingRecyclerView and a SwipeRefreshLayout. inflate creates the tree
 * from the layout resource and passes it to bind. bind resolves the three children by id and
 * builds the instance only if all of them exist.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentMyPmSentboxBinding implements ViewBinding {

  @NonNull private final RelativeLayout rootView;

  @NonNull public final LinearLayout emptyView;

  @NonNull public final PagingRecyclerView rvList;

  @NonNull public final SwipeRefreshLayout swipeLayout;

  private FragmentMyPmSentboxBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull PagingRecyclerView rvList,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.rvList = rvList;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPmSentboxBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params and
    // the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPmSentboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToParent false keeps the tree detached until the explicit
    // addView below, which runs only on request.
    View root = inflater.inflate(R.layout.fragment_my_pm_sentbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPmSentboxBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go empty_view, rvList, swipe_layout. A failed one breaks out with id left on that
    // view, so the exception below names exactly that view and skips any later ones.
    missingId: {
      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rvList;
      PagingRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      return new FragmentMyPmSentboxBinding((RelativeLayout) rootView, emptyView, rvList,
          swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
