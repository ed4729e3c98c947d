/*
 * Keeps typed references to the four LinearLayouts of the cell_edit_tool_rotate layout, held as
 * btnMirror, btnRotateLeft, btnRotateRight and btnUpSideDown under a LinearLayout root. Inflating
 * goes through bind, which finds each child by ID and throws an exception naming the first one
 * that is absent.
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

public final class CellEditToolRotateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnMirror;

  @NonNull
  public final LinearLayout btnRotateLeft;

  @NonNull
  public final LinearLayout btnRotateRight;

  @NonNull
  public final LinearLayout btnUpSideDown;

  /**
   * Private; instances come only from bind, which passes the four views in the order it looks them
   * up.
   */
  private CellEditToolRotateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnMirror,
      @NonNull LinearLayout btnRotateLeft, @NonNull LinearLayout btnRotateRight,
      @NonNull LinearLayout btnUpSideDown) {
    this.rootView = rootView;
    this.btnMirror = btnMirror;
    this.btnRotateLeft = btnRotateLeft;
    this.btnRotateRight = btnRotateRight;
    this.btnUpSideDown = btnUpSideDown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that bind was given, typed as LinearLayout for callers.
    return rootView;
  }

  @NonNull
  public static CellEditToolRotateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellEditToolRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated root rather than the parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.cell_edit_tool_rotate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellEditToolRotateBinding bind(@NonNull View rootView) {
    int id;
    // All four lookups must succeed before the return; the first null breaks out with id naming
    // that view, so a missing btnRotateRight yields a message naming R.id.btnRotateRight.
    missingId: {
      id = R.id.btnMirror;
      LinearLayout btnMirror = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror == null) {
        break missingId;
      }

      id = R.id.btnRotateLeft;
      LinearLayout btnRotateLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateLeft == null) {
        break missingId;
      }

      id = R.id.btnRotateRight;
      LinearLayout btnRotateRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateRight == null) {
        break missingId;
      }

      id = R.id.btnUpSideDown;
      LinearLayout btnUpSideDown = ViewBindings.findChildViewById(rootView, id);
      if (btnUpSideDown == null) {
        break missingId;
      }

      return new CellEditToolRotateBinding((LinearLayout) rootView, btnMirror, btnRotateLeft,
          btnRotateRight, btnUpSideDown);
    }
    // The message uses the resource name rather than the raw integer, so it reads as
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
