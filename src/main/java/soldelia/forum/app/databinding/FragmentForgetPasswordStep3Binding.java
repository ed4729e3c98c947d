/*
 * Holds typed references to the twenty-one named views of the fragment_forget_password_step3
 * layout plus its root, so the form code reads fields instead of searching the tree. inflate
 * builds the hierarchy and passes it to bind, and bind can also be called alone on a hierarchy
 * made elsewhere. bind resolves the ids one after another in a fixed order. It either returns a
 * complete binding or throws for the first id it cannot find, so a returned instance never holds a
 * null field. All fields are final and assigned once in the private constructor.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PostCheckPointView;

/**
 * The fields are public and final, so callers read the views directly but cannot replace them;
 * bind is the only construction path.
 */
public final class FragmentForgetPasswordStep3Binding implements ViewBinding {
  /**
   * This is the top view given to bind, and getRoot returns it; bind's cast requires it to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final AppCompatCheckBox cbPassword1Mask;

  @NonNull
  public final AppCompatCheckBox cbPassword2Mask;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvNewPassword1;

  @NonNull
  public final PostCheckPointView cpvNewPassword2;

  @NonNull
  public final PostCheckPointView cpvSecurityAnswer;

  @NonNull
  public final PostCheckPointView cpvSecurityQuestion;

  @NonNull
  public final EditText etNewPassword1;

  @NonNull
  public final EditText etNewPassword2;

  @NonNull
  public final EditText etSecurityAnswer;

  @NonNull
  public final RelativeLayout headerOffset;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvNewPassword1Error;

  @NonNull
  public final TextView tvNewPassword2Error;

  @NonNull
  public final TextView tvSecurityAnswerError;

  @NonNull
  public final TextView tvSecurityQuestion;

  @NonNull
  public final TextView tvSecurityQuestionError;

  /**
   * Both security wrappers are required lookups in bind, so a layout that leaves out the security
   * section fails to bind instead of leaving these fields unset.
   */
  @NonNull
  public final RelativeLayout wrapperSecurityAnswer;

  /**
   * 安全问题相关
   */
  @NonNull
  public final LinearLayout wrapperSecurityQna;

  /**
   * The arguments follow the same order as the field list. Many of them share a type, such as the
   * eight TextView parameters, so swapping two arguments at the call in bind would still compile
   * but point fields at the wrong views.
   */
  private FragmentForgetPasswordStep3Binding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSkip, @NonNull TextView btnSubmit,
      @NonNull AppCompatCheckBox cbPassword1Mask, @NonNull AppCompatCheckBox cbPassword2Mask,
      @NonNull FrameLayout containerContent, @NonNull PostCheckPointView cpvNewPassword1,
      @NonNull PostCheckPointView cpvNewPassword2, @NonNull PostCheckPointView cpvSecurityAnswer,
      @NonNull PostCheckPointView cpvSecurityQuestion, @NonNull EditText etNewPassword1,
      @NonNull EditText etNewPassword2, @NonNull EditText etSecurityAnswer,
      @NonNull RelativeLayout headerOffset, @NonNull TextView tvHeaderTitle,
      @NonNull TextView tvNewPassword1Error, @NonNull TextView tvNewPassword2Error,
      @NonNull TextView tvSecurityAnswerError, @NonNull TextView tvSecurityQuestion,
      @NonNull TextView tvSecurityQuestionError,
      @NonNull RelativeLayout wrapperSecurityAnswer,
      @NonNull LinearLayout wrapperSecurityQna) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.btnSubmit = btnSubmit;
    this.cbPassword1Mask = cbPassword1Mask;
    this.cbPassword2Mask = cbPassword2Mask;
    this.containerContent = containerContent;
    this.cpvNewPassword1 = cpvNewPassword1;
    this.cpvNewPassword2 = cpvNewPassword2;
    this.cpvSecurityAnswer = cpvSecurityAnswer;
    this.cpvSecurityQuestion = cpvSecurityQuestion;
    this.etNewPassword1 = etNewPassword1;
    this.etNewPassword2 = etNewPassword2;
    this.etSecurityAnswer = etSecurityAnswer;
    this.headerOffset = headerOffset;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvNewPassword1Error = tvNewPassword1Error;
    this.tvNewPassword2Error = tvNewPassword2Error;
    this.tvSecurityAnswerError = tvSecurityAnswerError;
    this.tvSecurityQuestion = tvSecurityQuestion;
    this.tvSecurityQuestionError = tvSecurityQuestionError;
    this.wrapperSecurityAnswer = wrapperSecurityAnswer;
    this.wrapperSecurityQna = wrapperSecurityQna;
  }

  /**
   * Returns the same LinearLayout passed to bind, with the narrower return type so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetPasswordStep3Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root has no parent layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetPasswordStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself; parent, when given,
    // still supplies layout params, and the explicit addView attaches it. Passing attachToParent
    // true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_forget_password_step3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordStep3Binding bind(@NonNull View rootView) {
    // On break, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.btnSkip;
      // findChildViewById looks through rootView's descendants and yields null when no view
      // carries the id. The first null breaks out with id still set to that id, so all later
      // lookups are skipped.
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The lookup result is cast to the declared type. A view that exists under this id but is
      // not an AppCompatCheckBox therefore throws ClassCastException here rather than the
      // missing-view error.
      id = R.id.cbPassword1Mask;
      AppCompatCheckBox cbPassword1Mask = ViewBindings.findChildViewById(rootView, id);
      if (cbPassword1Mask == null) {
        break missingId;
      }

      id = R.id.cbPassword2Mask;
      AppCompatCheckBox cbPassword2Mask = ViewBindings.findChildViewById(rootView, id);
      if (cbPassword2Mask == null) {
        break missingId;
      }

      id = R.id.containerContent;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.cpvNewPassword1;
      PostCheckPointView cpvNewPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (cpvNewPassword1 == null) {
        break missingId;
      }

      id = R.id.cpvNewPassword2;
      PostCheckPointView cpvNewPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (cpvNewPassword2 == null) {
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

      id = R.id.etNewPassword1;
      EditText etNewPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword1 == null) {
        break missingId;
      }

      id = R.id.etNewPassword2;
      EditText etNewPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword2 == null) {
        break missingId;
      }

      id = R.id.etSecurityAnswer;
      EditText etSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etSecurityAnswer == null) {
        break missingId;
      }

      id = R.id.headerOffset;
      RelativeLayout headerOffset = ViewBindings.findChildViewById(rootView, id);
      if (headerOffset == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvNewPassword1Error;
      TextView tvNewPassword1Error = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPassword1Error == null) {
        break missingId;
      }

      id = R.id.tvNewPassword2Error;
      TextView tvNewPassword2Error = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPassword2Error == null) {
        break missingId;
      }

      id = R.id.tvSecurityAnswerError;
      TextView tvSecurityAnswerError = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityAnswerError == null) {
        break missingId;
      }

      id = R.id.tvSecurityQuestion;
      TextView tvSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityQuestion == null) {
        break missingId;
      }

      id = R.id.tvSecurityQuestionError;
      TextView tvSecurityQuestionError = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityQuestionError == null) {
        break missingId;
      }

      id = R.id.wrapperSecurityAnswer;
      RelativeLayout wrapperSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSecurityAnswer == null) {
        break missingId;
      }

      // This is the last of the twenty-one lookups. If only this one fails, every earlier view was
      // found and the message names wrapperSecurityQna.
      id = R.id.wrapperSecurityQna;
      LinearLayout wrapperSecurityQna = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSecurityQna == null) {
        break missingId;
      }

      // This is reached only when all lookups succeed, so every argument is non-null. The cast of
      // rootView throws ClassCastException if the layout's top view is not a LinearLayout.
      return new FragmentForgetPasswordStep3Binding((LinearLayout) rootView, btnSkip, btnSubmit,
          cbPassword1Mask, cbPassword2Mask, containerContent, cpvNewPassword1, cpvNewPassword2,
          cpvSecurityAnswer, cpvSecurityQuestion, etNewPassword1, etNewPassword2, etSecurityAnswer,
          headerOffset, tvHeaderTitle, tvNewPassword1Error, tvNewPassword2Error,
          tvSecurityAnswerError, tvSecurityQuestion, tvSecurityQuestionError, wrapperSecurityAnswer,
          wrapperSecurityQna);
    }
    // getResourceName converts the numeric id to text of the form package:id/name. If
    // etNewPassword2 is absent, for example, the message ends in id/etNewPassword2, which points
    // at the layout entry by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
