/*
 * Holds typed references to the views of the authentication header layout, whose root is a
 * FrameLayout holding a close icon. Both inflate overloads end in bind, which checks for the
 * required child and throws a NullPointerException naming the missing resource when it is absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class ViewAuthenticationHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconView authenticationClose;

  @NonNull
  public final FrameLayout authenticationHeaderWrap;

  private ViewAuthenticationHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull IconView authenticationClose, @NonNull FrameLayout authenticationHeaderWrap) {
    this.rootView = rootView;
    this.authenticationClose = authenticationClose;
    this.authenticationHeaderWrap = authenticationHeaderWrap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthenticationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthenticationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still applies the parent's layout params but returns the layout
    // root rather than the parent; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_authentication_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthenticationHeaderBinding bind(@NonNull View rootView) {

    int id;
    // The id variable records the lookup in progress, so breaking out of this block reports
    // exactly the view that was missing.
    missingId: {
      id = R.id.authentication_close;
      IconView authenticationClose = ViewBindings.findChildViewById(rootView, id);
      if (authenticationClose == null) {
        break missingId;
      }

      // The wrap is the root itself, so it is cast rather than searched for, since
      // findChildViewById only looks at children of the root.
      FrameLayout authenticationHeaderWrap = (FrameLayout) rootView;

      return new ViewAuthenticationHeaderBinding((FrameLayout) rootView, authenticationClose,
          authenticationHeaderWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
