/*
 * Binds the fragment_code_tag_edit_dialog layout, whose root is a FrameLayout, to two
 * AppCompatButtons and an EditText. The inflate overloads produce the view tree and hand it to
 * bind, which looks up the three ids in order and builds an instance only if all are present.
 * Otherwise it throws a NullPointerException that names the first id it could not find.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentCodeTagEditDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton codeTagEditBtnCancel;

  @NonNull
  public final AppCompatButton codeTagEditBtnConfirm;

  @NonNull
  public final EditText codeTagEditText;

  private FragmentCodeTagEditDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton codeTagEditBtnCancel,
      @NonNull AppCompatButton codeTagEditBtnConfirm, @NonNull EditText codeTagEditText) {
    this.rootView = rootView;
    this.codeTagEditBtnCancel = codeTagEditBtnCancel;
    this.codeTagEditBtnConfirm = codeTagEditBtnConfirm;
    this.codeTagEditText = codeTagEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCodeTagEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCodeTagEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is done below with addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_code_tag_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeTagEditDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The layout's ids are snake_case while the fields are camelCase, so renaming an id in the
      // layout means changing the R.id constant used here, not the field name.
      id = R.id.code_tag_edit_btn_cancel;
      // The declared type works as a checked cast on the generic result: a view with this id that
      // is not an AppCompatButton throws a ClassCastException.
      AppCompatButton codeTagEditBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (codeTagEditBtnCancel == null) {
        break missingId;
      }

      id = R.id.code_tag_edit_btn_confirm;
      AppCompatButton codeTagEditBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (codeTagEditBtnConfirm == null) {
        break missingId;
      }

      id = R.id.code_tag_edit_text;
      EditText codeTagEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeTagEditText == null) {
        break missingId;
      }

      // Unlike the other layouts, this root must be a FrameLayout for the cast to succeed.
      return new FragmentCodeTagEditDialogBinding((FrameLayout) rootView, codeTagEditBtnCancel,
          codeTagEditBtnConfirm, codeTagEditText);
    }
    // If, say, both buttons exist but code_tag_edit_text does not, id still holds that constant
    // and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
