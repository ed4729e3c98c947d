/*
 * Binds the six id-bearing children and the LinearLayout root of the fragment_admin_move_thread
 * layout to non-null fields. inflate builds the tree and passes it to bind, which checks each
 * child in turn and builds the instance only when all six are present. Otherwise it throws a
 * NullPointerException that names the first child it could not find.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentAdminMoveThreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvAction;

  /**
   * Held only as a View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View cpvSubject;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvSubject;

  /**
   * Only bind calls this, and only after every lookup has returned non-null.
   */
  private FragmentAdminMoveThreadBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerContent, @NonNull PostCheckPointView cpvAction,
      @NonNull View cpvSubject, @NonNull Toolbar toolbar, @NonNull TextView tvAction,
      @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.containerContent = containerContent;
    this.cpvAction = cpvAction;
    this.cpvSubject = cpvSubject;
    this.toolbar = toolbar;
    this.tvAction = tvAction;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminMoveThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminMoveThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent so it can build matching layout params, but it never attaches
    // the view; attaching is left to the explicit addView call.
    View root = inflater.inflate(R.layout.fragment_admin_move_thread, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, so callers that want attaching must
      // supply a container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminMoveThreadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.containerContent;
      // Searches all descendants of rootView, not only its direct children; a view of another
      // class with this id causes a ClassCastException on assignment.
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.cpvAction;
      PostCheckPointView cpvAction = ViewBindings.findChildViewById(rootView, id);
      if (cpvAction == null) {
        break missingId;
      }

      id = R.id.cpvSubject;
      View cpvSubject = ViewBindings.findChildViewById(rootView, id);
      if (cpvSubject == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // The root is not looked up; it is cast directly, which throws ClassCastException if the
      // layout root is some other ViewGroup.
      return new FragmentAdminMoveThreadBinding((LinearLayout) rootView, containerContent, cpvAction,
          cpvSubject, toolbar, tvAction, tvSubject);
    }
    // id holds the lookup that broke out, for example R.id.cpvSubject when containerContent and
    // cpvAction were found but cpvSubject was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
