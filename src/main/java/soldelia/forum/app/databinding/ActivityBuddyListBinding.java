/*
 * Binds the buddy-list layout, holding the RelativeLayout root and its FrameLayout child with id
 * content. bind finds that child either after inflate or from a view that is already inflated.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ActivityBuddyListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout content;

  private ActivityBuddyListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuddyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuddyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below keeps the parent's layout params without
    // attaching twice. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_buddy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuddyListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out to the shared throw below, and id still
    // holds the resource id that was not found.
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new ActivityBuddyListBinding((RelativeLayout) rootView, content);
    }
    // getResourceName turns the numeric id into its full package:type/entry resource name, so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
