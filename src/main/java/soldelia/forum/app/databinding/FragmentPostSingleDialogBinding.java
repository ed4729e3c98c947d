/*
 * Binds the quoted-post dialog layout. bind finds the dim layer and the quoted-post list under the
 * root and stores the root twice: once as the private root that getRoot returns, and once as the
 * public rootView field. If a lookup fails, it throws with the name of the first missing view.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentPostSingleDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final View dimLayer;

  /**
   * The same object as root: it is taken from the view passed to bind, not looked up among its
   * children.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PagingRecyclerView rvQuotedList;

  private FragmentPostSingleDialogBinding(@NonNull RelativeLayout root, @NonNull View dimLayer,
      @NonNull RelativeLayout rootView, @NonNull PagingRecyclerView rvQuotedList) {
    this.root = root;
    this.dimLayer = dimLayer;
    this.rootView = rootView;
    this.rvQuotedList = rvQuotedList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPostSingleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostSingleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attaching is asked for, it is done by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_post_single_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostSingleDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.dimLayer;
      View dimLayer = ViewBindings.findChildViewById(rootView, id);
      if (dimLayer == null) {
        break missingId;
      }

      // This cast sits between the two lookups, so a root that is not a RelativeLayout fails here
      // with ClassCastException once dimLayer has been found, before rvQuotedList is searched for.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.rvQuotedList;
      PagingRecyclerView rvQuotedList = ViewBindings.findChildViewById(rootView, id);
      if (rvQuotedList == null) {
        break missingId;
      }

      return new FragmentPostSingleDialogBinding((RelativeLayout) rootView, dimLayer, rootView_,
          rvQuotedList);
    }
    // The id still holds whichever lookup broke out of the block, either dimLayer or rvQuotedList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
