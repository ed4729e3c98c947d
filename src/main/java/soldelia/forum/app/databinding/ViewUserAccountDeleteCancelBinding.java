/*
 * Binds the account-deletion cancel view, a message text and a cancel control, which inflate puts
 * into a parent the caller supplies. bind then finds both children from that parent, so getRoot
 * returns the parent itself. A missing child throws an error naming its id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

/**
 * A view binding wrapper class for view_user_account_delete_cancel.xml
 */
public final class ViewUserAccountDeleteCancelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView tvCancelMsg;

  private ViewUserAccountDeleteCancelBinding(@NonNull View rootView, @NonNull TextView btnCancel,
      @NonNull TextView tvCancelMsg) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.tvCancelMsg = tvCancelMsg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserAccountDeleteCancelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The non-null annotation is not enforced at runtime, so a null parent fails here with the
    // message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Content is attached to parent at once, so there is no attach flag and bind starts from
    // parent.
    inflater.inflate(R.layout.view_user_account_delete_cancel, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewUserAccountDeleteCancelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btnCancel is tried first, so if both views are absent the message names btnCancel.
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.tvCancelMsg;
      TextView tvCancelMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelMsg == null) {
        break missingId;
      }

      return new ViewUserAccountDeleteCancelBinding(rootView, btnCancel, tvCancelMsg);
    }
    // Only reached after a break, with id holding the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
