/*
 * Binds the fragment_my_bookmark_container layout, whose only required child is a FrameLayout
 * container inside a LinearLayout root. bind looks that child up by id and either builds the
 * binding or throws a NullPointerException naming the id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentMyBookmarkContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The single child found by bind; only this layout's own FrameLayout is bound here.
   */
  @NonNull
  public final FrameLayout container;

  private FragmentMyBookmarkContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBookmarkContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBookmarkContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent is used only for layout params, and attachToParent true
    // needs it to be non-null.
    View root = inflater.inflate(R.layout.fragment_my_bookmark_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBookmarkContainerBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break can only mean the container is missing, so id always equals
    // R.id.container when it exits early.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type throws
      // ClassCastException here.
      return new FragmentMyBookmarkContainerBinding((LinearLayout) rootView, container);
    }
    // Turns the container id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
