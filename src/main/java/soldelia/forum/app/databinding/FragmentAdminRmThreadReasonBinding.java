/*
 * Binds the four id-bearing children and the LinearLayout root of the
 * fragment_admin_rm_thread_reason layout to non-null fields. inflate produces the tree and bind
 * checks each child in order, building the instance only when all four are present. Otherwise bind
 * throws a NullPointerException that names the first missing child.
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

public final class FragmentAdminRmThreadReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerContent;

  /**
   * Declared as View, so any view class that carries this id passes the lookup.
   */
  @NonNull
  public final View placeholder1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSubject;

  /**
   * Only bind calls this, and only once all four lookups have returned non-null views.
   */
  private FragmentAdminRmThreadReasonBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerContent, @NonNull View placeholder1, @NonNull Toolbar toolbar,
      @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.containerContent = containerContent;
    this.placeholder1 = placeholder1;
    this.toolbar = toolbar;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminRmThreadReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not turned into container params and
    // the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminRmThreadReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for it; attaching is
    // never delegated to the inflater.
    View root = inflater.inflate(R.layout.fragment_admin_rm_thread_reason, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminRmThreadReasonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.containerContent;
      // Finds the view among all descendants of rootView; if that view's class does not match the
      // local's type, the assignment throws ClassCastException.
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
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

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // Casting rootView requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException at this point.
      return new FragmentAdminRmThreadReasonBinding((LinearLayout) rootView, containerContent,
          placeholder1, toolbar, tvSubject);
    }
    // id still holds the failing lookup, for example R.id.toolbar when containerContent and
    // placeholder1 were found but toolbar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
