/*
 * Holds typed references to the twenty-one views of the fragment_change_password layout under a
 * LinearLayout root, including text fields, mask check boxes, PostCheckPointView instances, error
 * TextViews and two wrapper layouts. Both inflate overloads end in bind, and bind can also be
 * called directly on an existing view tree. bind looks up each id in a fixed order and calls the
 * private constructor only after every lookup succeeds, so no public field of a returned object is
 * null. If any view is absent, the lookup stops at the first missing id and a NullPointerException
 * reports its resource name, so a caller never receives a partly bound object.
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

public final class FragmentChangePasswordBinding implements ViewBinding {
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

  @NonNull
  public final RelativeLayout wrapperSecurityAnswer;

  @NonNull
  public final LinearLayout wrapperSecurityQna;

  /**
   * Private, so the only caller is bind, which passes it references it has already checked are
   * non-null.
   */
  private FragmentChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSkip,
      @NonNull TextView btnSubmit, @NonNull AppCompatCheckBox cbPassword1Mask,
      @NonNull AppCompatCheckBox cbPassword2Mask, @NonNull FrameLayout containerContent,
      @NonNull PostCheckPointView cpvNewPassword1, @NonNull PostCheckPointView cpvNewPassword2,
      @NonNull PostCheckPointView cpvSecurityAnswer,
      @NonNull PostCheckPointView cpvSecurityQuestion, @NonNull EditText etNewPassword1,
      @NonNull EditText etNewPassword2, @NonNull EditText etSecurityAnswer,
      @NonNull RelativeLayout headerOffset, @NonNull TextView tvHeaderTitle,
      @NonNull TextView tvNewPassword1Error, @NonNull TextView tvNewPassword2Error,
      @NonNull TextView tvSecurityAnswerError, @NonNull TextView tvSecurityQuestion,
      @NonNull TextView tvSecurityQuestionError, @NonNull RelativeLayout wrapperSecurityAnswer,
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root has no layout
    // params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can create matching layout params, while
    // attachToRoot stays false; attaching happens in the next step, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so a break leaves id naming exactly the view
      // that was not found.
      id = R.id.btnSkip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cbPassword1Mask;
      // findChildViewById returns a generic type, so the local's declared type acts as a checked
      // cast: a view with this id that is not an AppCompatCheckBox fails with a ClassCastException
      // rather than being skipped.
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

      id = R.id.wrapperSecurityQna;
      // This wrapper is a LinearLayout like the root, but it is a separate view found by id; the
      // root itself is taken from the rootView parameter and never looked up.
      LinearLayout wrapperSecurityQna = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSecurityQna == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed; the argument order must match the
      // constructor's parameter list, because neighbouring parameters often share a type (four
      // PostCheckPointView, three EditText, several TextView) and a swap would still compile.
      return new FragmentChangePasswordBinding((LinearLayout) rootView, btnSkip, btnSubmit,
          cbPassword1Mask, cbPassword2Mask, containerContent, cpvNewPassword1, cpvNewPassword2,
          cpvSecurityAnswer, cpvSecurityQuestion, etNewPassword1, etNewPassword2, etSecurityAnswer,
          headerOffset, tvHeaderTitle, tvNewPassword1Error, tvNewPassword2Error,
          tvSecurityAnswerError, tvSecurityQuestion, tvSecurityQuestionError,
          wrapperSecurityAnswer, wrapperSecurityQna);
    }
    // Lookup order decides which id is reported: if both cbPassword2Mask and etNewPassword1 are
    // absent, the block breaks at cbPassword2Mask, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
