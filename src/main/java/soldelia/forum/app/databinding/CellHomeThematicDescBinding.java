/*
 * Binds the thematic description cell: a FrameLayout root holding one LinearLayout looked up under
 * the wrapperIntro id. The inflate overloads inflate the layout unattached, add it to the parent
 * only when asked, and hand the view to bind. bind throws with the id's resource name if that
 * child is absent.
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

public final class CellHomeThematicDescBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout wrapperIntro;

  private CellHomeThematicDescBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout wrapperIntro) {
    this.rootView = rootView;
    this.wrapperIntro = wrapperIntro;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeThematicDescBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with attach false, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeThematicDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_home_thematic_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeThematicDescBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.wrapperIntro;
      LinearLayout wrapperIntro = ViewBindings.findChildViewById(rootView, id);
      if (wrapperIntro == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root throws
      // ClassCastException.
      return new CellHomeThematicDescBinding((FrameLayout) rootView, wrapperIntro);
    }
    // Reached only through break, with id still holding the wrapperIntro id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
