/*
 * Binds the fastscroller_bubble TextView and fastscroller_handle ImageView from the
 * recycler_view_fast_scroller__fast_scroller layout, which is inflated into a caller-given parent.
 * Unlike the other bindings here it keeps no root of its own: inflate adds the layout to parent
 * and bind then searches parent, so getRoot returns that parent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class RecyclerViewFastScrollerFastScrollerBinding implements ViewBinding {
  /**
   * Declared as plain View, and bind applies no cast, because the root is whatever parent the
   * caller passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView fastscrollerBubble;

  @NonNull
  public final ImageView fastscrollerHandle;

  private RecyclerViewFastScrollerFastScrollerBinding(@NonNull View rootView,
      @NonNull TextView fastscrollerBubble, @NonNull ImageView fastscrollerHandle) {
    this.rootView = rootView;
    this.fastscrollerBubble = fastscrollerBubble;
    this.fastscrollerHandle = fastscrollerHandle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewFastScrollerFastScrollerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fastscroller_bubble;
      TextView fastscrollerBubble = ViewBindings.findChildViewById(rootView, id);
      if (fastscrollerBubble == null) {
        break missingId;
      }

      id = R.id.fastscroller_handle;
      ImageView fastscrollerHandle = ViewBindings.findChildViewById(rootView, id);
      if (fastscrollerHandle == null) {
        break missingId;
      }

      return new RecyclerViewFastScrollerFastScrollerBinding(rootView, fastscrollerBubble, fastscrollerHandle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RecyclerViewFastScrollerFastScrollerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.recycler_view_fast_scroller__fast_scroller, parent);
    // bind receives parent, not the view that inflate returned, so the lookups search everything
    // under parent.
    return bind(parent);
  }
}
