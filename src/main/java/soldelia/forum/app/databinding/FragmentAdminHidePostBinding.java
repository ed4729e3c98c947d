/*
 * Binds the admin hide-post layout: a content frame, one PostCheckPointView, a placeholder, a
 * toolbar, a subject text view and two check boxes. Either inflate overload builds the tree and
 * passes it to bind. bind looks up seven ids in order and builds the binding only if every one is
 * present. The first missing id stops the walk and is reported by name in a NullPointerException.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PostCheckPointView;

public final class FragmentAdminHidePostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvType;

  @NonNull
  public final View placeholder1;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Declared as a CheckBox, and bind assigns its lookup to a CheckBox variable. A view of any
   * other type at this id fails with ClassCastException in bind.
   */
  @NonNull
  public final CheckBox tvBanPost;

  @NonNull
  public final TextView tvSubject;

  /**
   * Also a CheckBox, independent of tvBanPost; this class enforces no link between their checked
   * states.
   */
  @NonNull
  public final CheckBox tvUnbanPost;

  private FragmentAdminHidePostBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerContent, @NonNull PostCheckPointView cpvType,
      @NonNull View placeholder1, @NonNull Toolbar toolbar, @NonNull CheckBox tvBanPost,
      @NonNull TextView tvSubject, @NonNull CheckBox tvUnbanPost) {
    this.rootView = rootView;
    this.containerContent = containerContent;
    this.cpvType = cpvType;
    this.placeholder1 = placeholder1;
    this.toolbar = toolbar;
    this.tvBanPost = tvBanPost;
    this.tvSubject = tvSubject;
    this.tvUnbanPost = tvUnbanPost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminHidePostBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminHidePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_admin_hide_post, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, since the inflate call only consulted it for layout
      // params.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminHidePostBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id, looks it up and breaks on null. For example, with tvSubject absent, the
    // five earlier lookups succeed, id becomes R.id.tvSubject, and tvUnbanPost is never checked.
    missingId: {
      id = R.id.containerContent;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.cpvType;
      PostCheckPointView cpvType = ViewBindings.findChildViewById(rootView, id);
      if (cpvType == null) {
        break missingId;
      }

      id = R.id.placeholder1;
      View placeholder1 = ViewBindings.findChildViewById(rootView, id);
      if (placeholder1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBanPost;
      CheckBox tvBanPost = ViewBindings.findChildViewById(rootView, id);
      if (tvBanPost == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvUnbanPost;
      CheckBox tvUnbanPost = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbanPost == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast ties the binding to a LinearLayout
      // root, matching the rootView field.
      return new FragmentAdminHidePostBinding((LinearLayout) rootView, containerContent, cpvType,
          placeholder1, toolbar, tvBanPost, tvSubject, tvUnbanPost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
