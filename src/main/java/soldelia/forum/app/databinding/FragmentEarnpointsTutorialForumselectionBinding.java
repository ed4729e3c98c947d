/*
 * Binds a forum-selection tutorial layout whose root is a RelativeLayout, exposing two ListViews,
 * an IconView, two ImageViews and the root itself as root. Both inflate overloads pass the new
 * view to bind. bind checks five child ids in a fixed order, fills root by casting, and throws
 * naming the first missing id if any lookup fails.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class FragmentEarnpointsTutorialForumselectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconView imgCancelFp;

  @NonNull
  public final ImageView imgFirstBubble;

  @NonNull
  public final ListView lvFidlist;

  @NonNull
  public final ListView lvGidlist;

  /**
   * The same object as rootView and getRoot(), filled by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Typed as ImageView; bind looks it up under that type, so callers get ImageView methods here.
   */
  @NonNull
  public final ImageView tvSecondBubble;

  private FragmentEarnpointsTutorialForumselectionBinding(@NonNull RelativeLayout rootView,
      @NonNull IconView imgCancelFp, @NonNull ImageView imgFirstBubble,
      @NonNull ListView lvFidlist, @NonNull ListView lvGidlist, @NonNull RelativeLayout root,
      @NonNull ImageView tvSecondBubble) {
    this.rootView = rootView;
    this.imgCancelFp = imgCancelFp;
    this.imgFirstBubble = imgFirstBubble;
    this.lvFidlist = lvFidlist;
    this.lvGidlist = lvGidlist;
    this.root = root;
    this.tvSecondBubble = tvSecondBubble;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEarnpointsTutorialForumselectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEarnpointsTutorialForumselectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is left to addView, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_earnpoints_tutorial_forumselection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEarnpointsTutorialForumselectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_cancel_fp;
      IconView imgCancelFp = ViewBindings.findChildViewById(rootView, id);
      if (imgCancelFp == null) {
        break missingId;
      }

      id = R.id.imgFirstBubble;
      ImageView imgFirstBubble = ViewBindings.findChildViewById(rootView, id);
      if (imgFirstBubble == null) {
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

      // The cast sits between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException before tvSecondBubble is checked; the root is cast because
      // findChildViewById looks only beneath rootView.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tvSecondBubble;
      ImageView tvSecondBubble = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondBubble == null) {
        break missingId;
      }

      return new FragmentEarnpointsTutorialForumselectionBinding((RelativeLayout) rootView, imgCancelFp,
          imgFirstBubble, lvFidlist, lvGidlist, root, tvSecondBubble);
    }
    // id still holds the lookup that failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
