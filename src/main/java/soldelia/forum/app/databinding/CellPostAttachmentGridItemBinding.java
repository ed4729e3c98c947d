/*
 * Binds the attachment grid cell, whose only required child is an image view. The inflate methods
 * create the view and pass it to bind, and bind also accepts a view that is already inflated. The
 * returned object only holds references to views that belong to the inflated hierarchy.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellPostAttachmentGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAttachment;

  private CellPostAttachmentGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgAttachment) {
    this.rootView = rootView;
    this.imgAttachment = imgAttachment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPostAttachmentGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostAttachmentGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so layout parameters fit it, but the view is attached separately so the
    // inflated root is what bind receives.
    View root = inflater.inflate(R.layout.cell_post_attachment_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPostAttachmentGridItemBinding bind(@NonNull View rootView) {
    int id;
    // With a single required child, a break here always means imgAttachment is absent.
    missingId: {
      id = R.id.imgAttachment;
      ImageView imgAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachment == null) {
        break missingId;
      }

      // Casting requires the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException.
      return new CellPostAttachmentGridItemBinding((LinearLayout) rootView, imgAttachment);
    }
    // The resource name of the absent id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
