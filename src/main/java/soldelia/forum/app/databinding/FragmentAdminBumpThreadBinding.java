/*
 * Binds the admin bump-thread layout: two check boxes, a content frame, one PostCheckPointView, a
 * placeholder, a toolbar and a subject text view. The inflate overloads create the tree from the
 * layout resource and hand it to bind. bind can also be called directly on a view inflated some
 * other way. Lookups run in a fixed order, and the first missing id stops construction with an
 * exception naming it.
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

public final class FragmentAdminBumpThreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * cbBumpThread and cbSinkThread are separate CheckBox widgets; the binding enforces no relation
   * between their checked states.
   */
  @NonNull
  public final CheckBox cbBumpThread;

  @NonNull
  public final CheckBox cbSinkThread;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvType;

  @NonNull
  public final View placeholder1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSubject;

  private FragmentAdminBumpThreadBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbBumpThread, @NonNull CheckBox cbSinkThread,
      @NonNull FrameLayout containerContent, @NonNull PostCheckPointView cpvType,
      @NonNull View placeholder1, @NonNull Toolbar toolbar, @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.cbBumpThread = cbBumpThread;
    this.cbSinkThread = cbSinkThread;
    this.containerContent = containerContent;
    this.cpvType = cpvType;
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
  public static FragmentAdminBumpThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. The single-argument overload relies on
   * this by passing null and false.
   */
  @NonNull
  public static FragmentAdminBumpThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_admin_bump_thread, parent, false);
    // Attaching happens after inflation, so when attachToParent is true, bind below runs on a view
    // that is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminBumpThreadBinding bind(@NonNull View rootView) {
    int id;
    // All seven lookups share one failure path. For example, if cbBumpThread and toolbar were both
    // missing, only cbBumpThread is reported, because it is checked first.
    missingId: {
      id = R.id.cbBumpThread;
      CheckBox cbBumpThread = ViewBindings.findChildViewById(rootView, id);
      if (cbBumpThread == null) {
        break missingId;
      }

      id = R.id.cbSinkThread;
      CheckBox cbSinkThread = ViewBindings.findChildViewById(rootView, id);
      if (cbSinkThread == null) {
        break missingId;
      }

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

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // The LinearLayout cast matches the type of the rootView field. A layout whose root is
      // another ViewGroup fails here with ClassCastException, even after every lookup passed.
      return new FragmentAdminBumpThreadBinding((LinearLayout) rootView, cbBumpThread, cbSinkThread,
          containerContent, cpvType, placeholder1, toolbar, tvSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
