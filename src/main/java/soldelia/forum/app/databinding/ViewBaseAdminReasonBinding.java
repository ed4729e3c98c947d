/*
 * Binds the admin-reason layout, which holds a primary-reason check view, a reason text field, a
 * notify-author switch with its label and wrapper, and two placeholder views. The layout's views
 * are inflated straight into a caller-supplied parent, and that parent then acts as the binding's
 * root. This is why only the two-argument inflate exists and why bind receives the parent rather
 * than a root from the layout. bind checks eight IDs in order and fails on the first absent one.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PostCheckPointView;

public final class ViewBaseAdminReasonBinding implements ViewBinding {
  /**
   * Typed as View, not a layout class, because it is whatever parent the views were inflated into;
   * getRoot therefore returns that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final PostCheckPointView cpvPrimaryReason;

  @NonNull
  public final EditText etReason;

  @NonNull
  public final View placeholderNotifyAuthor;

  @NonNull
  public final View placeholderReason;

  @NonNull
  public final Switch swNotifyAuthor;

  @NonNull
  public final TextView tvNotifyAuthor;

  @NonNull
  public final TextView tvPrimaryReason;

  @NonNull
  public final RelativeLayout wrapperNotifyAuthor;

  private ViewBaseAdminReasonBinding(@NonNull View rootView,
      @NonNull PostCheckPointView cpvPrimaryReason, @NonNull EditText etReason,
      @NonNull View placeholderNotifyAuthor, @NonNull View placeholderReason,
      @NonNull Switch swNotifyAuthor, @NonNull TextView tvNotifyAuthor,
      @NonNull TextView tvPrimaryReason, @NonNull RelativeLayout wrapperNotifyAuthor) {
    this.rootView = rootView;
    this.cpvPrimaryReason = cpvPrimaryReason;
    this.etReason = etReason;
    this.placeholderNotifyAuthor = placeholderNotifyAuthor;
    this.placeholderReason = placeholderReason;
    this.swNotifyAuthor = swNotifyAuthor;
    this.tvNotifyAuthor = tvNotifyAuthor;
    this.tvPrimaryReason = tvPrimaryReason;
    this.wrapperNotifyAuthor = wrapperNotifyAuthor;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseAdminReasonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Run-time check despite @NonNull: a null parent would leave the inflated views with nowhere
    // to go, so it fails early with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's contents to parent, so the new views live
    // directly under the caller's container.
    inflater.inflate(R.layout.view_base_admin_reason, parent);
    // Binds on parent, since the inflated views are now its children; lookups search the parent's
    // whole subtree.
    return bind(parent);
  }

  @NonNull
  public static ViewBaseAdminReasonBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup updates id before trying it, so a break out of this block leaves id set to the
    // missing view.
    missingId: {
      // Order of checks sets which ID is reported; if cpvPrimaryReason and etReason are both
      // absent, only cpvPrimaryReason appears in the message.
      id = R.id.cpvPrimaryReason;
      PostCheckPointView cpvPrimaryReason = ViewBindings.findChildViewById(rootView, id);
      if (cpvPrimaryReason == null) {
        break missingId;
      }

      id = R.id.etReason;
      EditText etReason = ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      // The placeholders are plain View fields, so any view type under these IDs satisfies the
      // lookup.
      id = R.id.placeholderNotifyAuthor;
      View placeholderNotifyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (placeholderNotifyAuthor == null) {
        break missingId;
      }

      id = R.id.placeholderReason;
      View placeholderReason = ViewBindings.findChildViewById(rootView, id);
      if (placeholderReason == null) {
        break missingId;
      }

      // Typed as Switch, so the view under this ID must be a Switch or a subclass of it.
      id = R.id.swNotifyAuthor;
      Switch swNotifyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (swNotifyAuthor == null) {
        break missingId;
      }

      id = R.id.tvNotifyAuthor;
      TextView tvNotifyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyAuthor == null) {
        break missingId;
      }

      id = R.id.tvPrimaryReason;
      TextView tvPrimaryReason = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryReason == null) {
        break missingId;
      }

      id = R.id.wrapperNotifyAuthor;
      RelativeLayout wrapperNotifyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNotifyAuthor == null) {
        break missingId;
      }

      // Passes rootView uncast, so any parent type is accepted as the root.
      return new ViewBaseAdminReasonBinding(rootView, cpvPrimaryReason, etReason,
          placeholderNotifyAuthor, placeholderReason, swNotifyAuthor, tvNotifyAuthor,
          tvPrimaryReason, wrapperNotifyAuthor);
    }
    // Reached only after a break; converts the failed ID into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
