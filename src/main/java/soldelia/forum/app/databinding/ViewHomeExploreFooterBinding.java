/*
 * Wraps the view_home_explore_footer layout, whose root is a LinearLayout, and keeps a typed
 * reference to its btn_more_action child. Callers either inflate the layout, which then delegates
 * to bind, or call bind on a root they already have. bind looks up the child by id and throws when
 * it is absent, so a built instance always holds both views.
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

public final class ViewHomeExploreFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnMoreAction;

  private ViewHomeExploreFooterBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnMoreAction) {
    this.rootView = rootView;
    this.btnMoreAction = btnMoreAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeExploreFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeExploreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply only layout params, and the lines
    // below do the adding. If attachToParent is true and parent is null, parent.addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_home_explore_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeExploreFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_more_action;
      FrameLayout btnMoreAction = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreAction == null) {
        break missingId;
      }

      return new ViewHomeExploreFooterBinding((LinearLayout) rootView, btnMoreAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
