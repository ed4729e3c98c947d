/*
 * Binds the fragment_admin_mod_frequent_forums layout to typed, non-null fields so callers can
 * reach its views without searching the tree again. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up each required child by id and creates the instance only when
 * every lookup succeeds. The first missing child stops binding with a NullPointerException that
 * names its resource, so a returned binding never holds a null field.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.ListViewForScrollView;

public final class FragmentAdminModFrequentForumsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconView btnCancel;

  @NonNull
  public final TextView btnForumPicker;

  @NonNull
  public final ListViewForScrollView lvFrequentUsedForums;

  @NonNull
  public final ListViewForScrollView lvHistory;

  /**
   * Same object as rootView: it is the root passed to bind, cast to RelativeLayout, and is not
   * searched for among the children.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout wrapperHistory;

  /**
   * Private, so bind is the only way to get an instance, and bind passes a non-null view for every
   * argument.
   */
  private FragmentAdminModFrequentForumsBinding(@NonNull RelativeLayout rootView,
      @NonNull IconView btnCancel, @NonNull TextView btnForumPicker,
      @NonNull ListViewForScrollView lvFrequentUsedForums,
      @NonNull ListViewForScrollView lvHistory, @NonNull RelativeLayout root,
      @NonNull LinearLayout wrapperHistory) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnForumPicker = btnForumPicker;
    this.lvFrequentUsedForums = lvFrequentUsedForums;
    this.lvHistory = lvHistory;
    this.root = root;
    this.wrapperHistory = wrapperHistory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminModFrequentForumsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so layout
    // attributes on the root element are not turned into params, and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminModFrequentForumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params that suit it; attachToRoot is
    // always false and attaching is done by addView instead. If attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_admin_mod_frequent_forums, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminModFrequentForumsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches the descendants of rootView; storing its result in a typed
      // local throws ClassCastException if the view with this id has a different class.
      IconView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnForumPicker;
      TextView btnForumPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnForumPicker == null) {
        break missingId;
      }

      id = R.id.lvFrequentUsedForums;
      ListViewForScrollView lvFrequentUsedForums = ViewBindings.findChildViewById(rootView, id);
      if (lvFrequentUsedForums == null) {
        break missingId;
      }

      id = R.id.lvHistory;
      ListViewForScrollView lvHistory = ViewBindings.findChildViewById(rootView, id);
      if (lvHistory == null) {
        break missingId;
      }

      // Needs no lookup; this cast throws ClassCastException if the layout's root element is not a
      // RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.wrapperHistory;
      LinearLayout wrapperHistory = ViewBindings.findChildViewById(rootView, id);
      if (wrapperHistory == null) {
        break missingId;
      }

      return new FragmentAdminModFrequentForumsBinding((RelativeLayout) rootView, btnCancel,
          btnForumPicker, lvFrequentUsedForums, lvHistory, root, wrapperHistory);
    }
    // Reached only by a break, with id still holding the lookup that failed: if btnCancel is found
    // but btnForumPicker is not, id is R.id.btnForumPicker and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
