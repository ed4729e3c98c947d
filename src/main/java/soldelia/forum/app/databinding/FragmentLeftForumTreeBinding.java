/*
 * Binds the left-side forum tree panel: views named btnHome, btnNeardIM, loRecentlyVisitedFids and
 * searchbar, plus two ListViews, all under a LinearLayout root. inflate loads the layout and hands
 * its root to bind. bind finds the six children by id in a fixed order and builds the binding only
 * when all are present; otherwise it throws a NullPointerException carrying the missing child's
 * resource name. The root field is the root view itself, not a child.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentLeftForumTreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnHome;

  @NonNull
  public final LinearLayout btnNeardIM;

  @NonNull
  public final LinearLayout loRecentlyVisitedFids;

  @NonNull
  public final ListView lvFidlist;

  @NonNull
  public final ListView lvGidlist;

  /**
   * This is the same object as rootView; bind fills it by casting the root rather than by a child
   * lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout searchbar;

  private FragmentLeftForumTreeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnHome, @NonNull LinearLayout btnNeardIM,
      @NonNull LinearLayout loRecentlyVisitedFids, @NonNull ListView lvFidlist,
      @NonNull ListView lvGidlist, @NonNull LinearLayout root, @NonNull LinearLayout searchbar) {
    this.rootView = rootView;
    this.btnHome = btnHome;
    this.btnNeardIM = btnNeardIM;
    this.loRecentlyVisitedFids = loRecentlyVisitedFids;
    this.lvFidlist = lvFidlist;
    this.lvGidlist = lvGidlist;
    this.root = root;
    this.searchbar = searchbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeftForumTreeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it is not attached and gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeftForumTreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false yields layout params for parent, and attaching is left
    // to the addView below. That addView runs only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_left_forum_tree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeftForumTreeBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with id set to that child's id.
    int id;
    // Lookups run btnHome, btnNeardIM, loRecentlyVisitedFids, lvFidlist, lvGidlist, then
    // searchbar, and the first null ends the block. For example, if both lvFidlist and searchbar
    // are absent, only lvFidlist's name is reported.
    missingId: {
      id = R.id.btnHome;
      FrameLayout btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btnNeardIM;
      LinearLayout btnNeardIM = ViewBindings.findChildViewById(rootView, id);
      if (btnNeardIM == null) {
        break missingId;
      }

      id = R.id.loRecentlyVisitedFids;
      LinearLayout loRecentlyVisitedFids = ViewBindings.findChildViewById(rootView, id);
      if (loRecentlyVisitedFids == null) {
        break missingId;
      }

      id = R.id.lvFidlist;
      ListView lvFidlist = ViewBindings.findChildViewById(rootView, id);
      if (lvFidlist == null) {
        break missingId;
      }

      id = R.id.lvGidlist;
      ListView lvGidlist = ViewBindings.findChildViewById(rootView, id);
      if (lvGidlist == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps R.id.lvGidlist until searchbar's id replaces it. This
      // step never triggers the missing-view break; it can fail only with ClassCastException if
      // the root is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.searchbar;
      LinearLayout searchbar = ViewBindings.findChildViewById(rootView, id);
      if (searchbar == null) {
        break missingId;
      }

      return new FragmentLeftForumTreeBinding((LinearLayout) rootView, btnHome, btnNeardIM,
          loRecentlyVisitedFids, lvFidlist, lvGidlist, root, searchbar);
    }
    // The id left by the break is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
