/*
 * Gives typed access to the views of the container_recently_visited_fids layout, whose
 * LinearLayout root holds a RelativeLayout, an ImageView, a TextView, a LinearLayout and a
 * RecyclerView. Either inflate builds the view tree and passes it on to bind, or a caller hands an
 * already inflated root straight to bind. bind resolves every child once and the constructor
 * stores them, so later code reads fields instead of searching the hierarchy. The root is exposed
 * twice, through getRoot and through rootContainer.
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

public final class ContainerRecentlyVisitedFidsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgTitle;

  @NonNull
  public final RelativeLayout llRecentlyVisitedTitleBar;

  /**
   * bind does not look this up: it is the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout wrapperList;

  private ContainerRecentlyVisitedFidsBinding(@NonNull LinearLayout rootView,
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
  public static ContainerRecentlyVisitedFidsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent only supplies layout parameters, then attaches
   * manually when asked; parent must be non-null whenever attachToParent is true, because addView
   * is called on it.
   */
  @NonNull
  public static ContainerRecentlyVisitedFidsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.container_recently_visited_fids, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerRecentlyVisitedFidsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup leaves this labeled block with id still holding the ID just tried. For
    // example, if imgTitle is found but llRecentlyVisitedTitleBar is not, the exception names
    // llRecentlyVisitedTitleBar and the remaining lookups never run.
    missingId: {
      id = R.id.imgTitle;
      ImageView imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTitle == null) {
        break missingId;
      }

      id = R.id.llRecentlyVisitedTitleBar;
      RelativeLayout llRecentlyVisitedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (llRecentlyVisitedTitleBar == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a LinearLayout throws
      // ClassCastException here, after the first two lookups have already succeeded.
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

      return new ContainerRecentlyVisitedFidsBinding((LinearLayout) rootView, imgTitle,
          llRecentlyVisitedTitleBar, rootContainer, rvList, tvTitle, wrapperList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
