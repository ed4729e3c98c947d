/*
 * Binds the container_post_create_frequent_forums layout. Its LinearLayout root holds a title
 * image, a RelativeLayout title bar, a RecyclerView list, a title text and the wrapperList
 * LinearLayout. Both inflate overloads end in bind, which is the only path to the private
 * constructor. bind resolves five child ids in order and throws a NullPointerException naming the
 * first that is missing. rootContainer is not searched; it is set to the root.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ContainerPostCreateFrequentForumsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgTitle;

  @NonNull
  public final RelativeLayout llRecentlyVisitedTitleBar;

  /**
   * References the same LinearLayout as rootView and getRoot, so two fields point at one view.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout wrapperList;

  private ContainerPostCreateFrequentForumsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgTitle, @NonNull RelativeLayout llRecentlyVisitedTitleBar,
      @NonNull LinearLayout rootContainer, @NonNull RecyclerView rvList, @NonNull TextView tvTitle,
      @NonNull LinearLayout wrapperList) {
    this.rootView = rootView;
    this.imgTitle = imgTitle;
    this.llRecentlyVisitedTitleBar = llRecentlyVisitedTitleBar;
    this.rootContainer = rootContainer;
    this.rvList = rvList;
    this.tvTitle = tvTitle;
    this.wrapperList = wrapperList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerPostCreateFrequentForumsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerPostCreateFrequentForumsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to the parent's
    // type while leaving it detached. Those params are then in place for addView below or for a
    // later manual add.
    View root = inflater.inflate(R.layout.container_post_create_frequent_forums, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerPostCreateFrequentForumsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgTitle;
      ImageView imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTitle == null) {
        break missingId;
      }

      // Resolved by its own id, unlike rootContainer. If imgTitle was found but this view is not,
      // the exception names llRecentlyVisitedTitleBar.
      id = R.id.llRecentlyVisitedTitleBar;
      RelativeLayout llRecentlyVisitedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (llRecentlyVisitedTitleBar == null) {
        break missingId;
      }

      // Read between the title bar and rvList lookups to keep field order. It can't fail, and id
      // keeps its previous value until the next lookup resets it.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wrapperList;
      LinearLayout wrapperList = ViewBindings.findChildViewById(rootView, id);
      if (wrapperList == null) {
        break missingId;
      }

      // Three LinearLayout-typed arguments (root, rootContainer, wrapperList) share a type, so
      // their positions must match the constructor parameters. The compiler would not catch a swap
      // among them.
      return new ContainerPostCreateFrequentForumsBinding((LinearLayout) rootView, imgTitle,
          llRecentlyVisitedTitleBar, rootContainer, rvList, tvTitle, wrapperList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
