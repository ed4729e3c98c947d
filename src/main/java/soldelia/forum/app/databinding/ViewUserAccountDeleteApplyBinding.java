/*
 * Binds the account-deletion request form: email and reason fields, a terms checkbox with its
 * label, two error texts, a message text and an apply control. inflate puts the layout's content
 * straight into a required parent and binds against that parent, so getRoot returns the caller's
 * container. bind looks up all eight views in field order and throws naming the first that is
 * missing.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

/**
 * A view binding wrapper class for view_user_account_delete_apply.xml
 */
public final class ViewUserAccountDeleteApplyBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container the caller passed to inflate or bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnApply;

  @NonNull
  public final CheckBox cbTnc;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etReason;

  @NonNull
  public final TextView tvApplyMsg;

  @NonNull
  public final TextView tvEmailError;

  @NonNull
  public final TextView tvTnc;

  @NonNull
  public final TextView tvTncError;

  private ViewUserAccountDeleteApplyBinding(@NonNull View rootView, @NonNull TextView btnApply,
      @NonNull CheckBox cbTnc, @NonNull EditText etEmail, @NonNull EditText etReason,
      @NonNull TextView tvApplyMsg, @NonNull TextView tvEmailError, @NonNull TextView tvTnc,
      @NonNull TextView tvTncError) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.cbTnc = cbTnc;
    this.etEmail = etEmail;
    this.etReason = etReason;
    this.tvApplyMsg = tvApplyMsg;
    this.tvEmailError = tvEmailError;
    this.tvTnc = tvTnc;
    this.tvTncError = tvTncError;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserAccountDeleteApplyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The non-null annotation is not enforced at runtime, so this check fails with the message
    // "parent" before the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated content to parent. bind then searches from parent, and
    // parent becomes the binding's root.
    inflater.inflate(R.layout.view_user_account_delete_apply, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewUserAccountDeleteApplyBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in declared order and the first null breaks out with id naming that
    // view. For example, a layout lacking both etReason and tvTnc reports etReason.
    missingId: {
      id = R.id.btnApply;
      TextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.cbTnc;
      CheckBox cbTnc = ViewBindings.findChildViewById(rootView, id);
      if (cbTnc == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etReason;
      EditText etReason = ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.tvApplyMsg;
      TextView tvApplyMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyMsg == null) {
        break missingId;
      }

      id = R.id.tvEmailError;
      TextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = R.id.tvTnc;
      TextView tvTnc = ViewBindings.findChildViewById(rootView, id);
      if (tvTnc == null) {
        break missingId;
      }

      id = R.id.tvTncError;
      TextView tvTncError = ViewBindings.findChildViewById(rootView, id);
      if (tvTncError == null) {
        break missingId;
      }

      // There is no cast here; the root is stored as the given View, so any container holding all
      // eight children works.
      return new ViewUserAccountDeleteApplyBinding(rootView, btnApply, cbTnc, etEmail, etReason,
          tvApplyMsg, tvEmailError, tvTnc, tvTncError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
