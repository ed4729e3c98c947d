/*
 * Provides typed references to the change-email screen's views: a toolbar, a content container and
 * three input rows. The rows are new email, password and security answer. Each row has an EditText
 * inside a TextInputLayout plus a PostCheckPointView, and the security question has its own
 * PostCheckPointView and TextView. inflate builds the layout and passes its root to bind. bind
 * looks up all fourteen children in a fixed order, fails on the first missing one, and only then
 * calls the fifteen-argument constructor. No state beyond these final references is kept.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import soldelia.forum.app.R;
import soldelia.forum.ui.PostCheckPointView;

public final class FragmentChangeEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvNewEmail;

  @NonNull
  public final PostCheckPointView cpvPassword;

  @NonNull
  public final PostCheckPointView cpvSecurityAnswer;

  @NonNull
  public final PostCheckPointView cpvSecurityQuestion;

  @NonNull
  public final EditText etNewEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etSecurityAnswer;

  @NonNull
  public final TextInputLayout tilNewEmail;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilSecurityAnswer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSecurityQuestion;

  @NonNull
  public final LinearLayout wrapperSecurityQna;

  /**
   * Arguments are positional and several share a type, such as the four PostCheckPointViews and
   * three EditTexts. Swapping two of the same type compiles but binds the wrong view, so keep the
   * order in sync with bind's call.
   */
  private FragmentChangeEmailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerContent, @NonNull PostCheckPointView cpvNewEmail,
      @NonNull PostCheckPointView cpvPassword, @NonNull PostCheckPointView cpvSecurityAnswer,
      @NonNull PostCheckPointView cpvSecurityQuestion, @NonNull EditText etNewEmail,
      @NonNull EditText etPassword, @NonNull EditText etSecurityAnswer,
      @NonNull TextInputLayout tilNewEmail, @NonNull TextInputLayout tilPassword,
      @NonNull TextInputLayout tilSecurityAnswer, @NonNull Toolbar toolbar,
      @NonNull TextView tvSecurityQuestion, @NonNull LinearLayout wrapperSecurityQna) {
    this.rootView = rootView;
    this.containerContent = containerContent;
    this.cpvNewEmail = cpvNewEmail;
    this.cpvPassword = cpvPassword;
    this.cpvSecurityAnswer = cpvSecurityAnswer;
    this.cpvSecurityQuestion = cpvSecurityQuestion;
    this.etNewEmail = etNewEmail;
    this.etPassword = etPassword;
    this.etSecurityAnswer = etSecurityAnswer;
    this.tilNewEmail = tilNewEmail;
    this.tilPassword = tilPassword;
    this.tilSecurityAnswer = tilSecurityAnswer;
    this.toolbar = toolbar;
    this.tvSecurityQuestion = tvSecurityQuestion;
    this.wrapperSecurityQna = wrapperSecurityQna;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root rather than the parent,
    // which is what bind and the LinearLayout cast expect.
    View root = inflater.inflate(R.layout.fragment_change_email, parent, false);
    // When true, parent must be non-null; addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeEmailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All fourteen lookups share one error path. A null result breaks out of the block, and id
    // still holds the ID just tried.
    missingId: {
      // Lookups follow the constructor's parameter order. If both etPassword and toolbar are
      // absent, the error names etPassword because it is checked first.
      id = R.id.containerContent;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.cpvNewEmail;
      PostCheckPointView cpvNewEmail = ViewBindings.findChildViewById(rootView, id);
      if (cpvNewEmail == null) {
        break missingId;
      }

      id = R.id.cpvPassword;
      PostCheckPointView cpvPassword = ViewBindings.findChildViewById(rootView, id);
      if (cpvPassword == null) {
        break missingId;
      }

      id = R.id.cpvSecurityAnswer;
      PostCheckPointView cpvSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (cpvSecurityAnswer == null) {
        break missingId;
      }

      id = R.id.cpvSecurityQuestion;
      PostCheckPointView cpvSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (cpvSecurityQuestion == null) {
        break missingId;
      }

      id = R.id.etNewEmail;
      EditText etNewEmail = ViewBindings.findChildViewById(rootView, id);
      if (etNewEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etSecurityAnswer;
      EditText etSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etSecurityAnswer == null) {
        break missingId;
      }

      // The wrapper layouts are checked after all three EditTexts. With only tilNewEmail absent,
      // the earlier eight lookups succeed and the ninth triggers the throw.
      id = R.id.tilNewEmail;
      TextInputLayout tilNewEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilNewEmail == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tilSecurityAnswer;
      TextInputLayout tilSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tilSecurityAnswer == null) {
        break missingId;
      }

      // Looked up as the AppCompat Toolbar type; the layout must declare a view of that type at
      // this ID.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSecurityQuestion;
      TextView tvSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityQuestion == null) {
        break missingId;
      }

      // Last lookup; once it passes, every field is guaranteed non-null.
      id = R.id.wrapperSecurityQna;
      LinearLayout wrapperSecurityQna = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSecurityQna == null) {
        break missingId;
      }

      // The cast to LinearLayout requires that root type and throws ClassCastException otherwise,
      // after all lookups have already succeeded.
      return new FragmentChangeEmailBinding((LinearLayout) rootView, containerContent, cpvNewEmail,
          cpvPassword, cpvSecurityAnswer, cpvSecurityQuestion, etNewEmail, etPassword,
          etSecurityAnswer, tilNewEmail, tilPassword, tilSecurityAnswer, toolbar,
          tvSecurityQuestion, wrapperSecurityQna);
    }
    // getResourceName maps the failed int ID back to a readable name, so the message ends with,
    // for example, package:id/tilSecurityAnswer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
