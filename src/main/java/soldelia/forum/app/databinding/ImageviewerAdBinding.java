/*
 * Binds the imageviewer_ad layout: a LinearLayout root with one required child LinearLayout,
 * wrapperAdContainer. inflate builds the tree and calls bind, which throws with the child's
 * resource name if that child is absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ImageviewerAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  private ImageviewerAdBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout wrapperAdContainer) {
    this.rootView = rootView;
    this.wrapperAdContainer = wrapperAdContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageviewerAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageviewerAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here; a true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.imageviewer_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageviewerAdBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the labelled block can name the missing
    // view; with one child, it is always R.id.wrapperAdContainer there.
    int id;
    missingId: {
      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      // The root is cast only after the child is found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ImageviewerAdBinding((LinearLayout) rootView, wrapperAdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
