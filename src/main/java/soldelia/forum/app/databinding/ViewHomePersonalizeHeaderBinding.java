/*
 * Wraps the view_home_personalize_header layout, a LinearLayout root with a TextView child whose
 * id is btnPersonalizeEdit. Both inflate overloads inflate without attaching, optionally add the
 * root to parent, and hand it to bind. bind finds the child and fails at once if it is absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewHomePersonalizeHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPersonalizeEdit;

  private ViewHomePersonalizeHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPersonalizeEdit) {
    this.rootView = rootView;
    this.btnPersonalizeEdit = btnPersonalizeEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomePersonalizeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomePersonalizeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_home_personalize_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomePersonalizeHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnPersonalizeEdit;
      TextView btnPersonalizeEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnPersonalizeEdit == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type raises
      // ClassCastException here.
      return new ViewHomePersonalizeHeaderBinding((LinearLayout) rootView, btnPersonalizeEdit);
    }
    // Reached only when the lookup failed. getResourceName turns the numeric id into its
    // package:type/entry name, for example one ending in id/btnPersonalizeEdit, so the message
    // names the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
