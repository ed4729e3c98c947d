/*
 * Binds the admin close-thread layout, exposing a content frame, a placeholder, a toolbar and a
 * subject text view. Construction goes through bind, which requires all four ids and throws with
 * the name of the first one missing. The inflate overloads only produce the view tree that bind
 * receives.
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

public final class FragmentAdminCloseThreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerContent;

  /**
   * Kept as an untyped View; bind requires it like any other child.
   */
  @NonNull
  public final View placeholder1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSubject;

  private FragmentAdminCloseThreadBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerContent, @NonNull View placeholder1,
      @NonNull Toolbar toolbar, @NonNull TextView tvSubject) {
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
  public static FragmentAdminCloseThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminCloseThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself. Attachment, when requested, is done by the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_admin_close_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminCloseThreadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order containerContent, placeholder1, toolbar, tvSubject. This order
    // decides which id the error reports when several are absent.
    missingId: {
      id = R.id.containerContent;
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

      // The LinearLayout cast ties this binding to a layout whose root is a LinearLayout.
      return new FragmentAdminCloseThreadBinding((LinearLayout) rootView, containerContent,
          placeholder1, toolbar, tvSubject);
    }
    // Converts the int held in id to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
