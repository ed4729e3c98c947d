/*
 * Holds typed references to the views of the fragment_user_info_update_verify layout: a root
 * LinearLayout with skip and submit buttons, a password field with a mask checkbox, a security
 * question and answer group, their error labels and PostCheckPointView markers. Callers either
 * inflate the layout through one of the two inflate methods or hand an already inflated view to
 * bind. Both paths end in bind, which looks up every required child by ID and builds the instance
 * only if all of them are present. Once built, the instance does not change, because every field
 * is final and set once by the private constructor.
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

public final class FragmentUserInfoUpdateVerifyBinding implements ViewBinding {
  /**
   * The inflated layout's top view, returned by getRoot; bind casts the given view to
   * LinearLayout, so the layout's root element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final AppCompatCheckBox cbPasswordMask;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvPassword;

  @NonNull
  public final PostCheckPointView cpvSecurityAnswer;

  @NonNull
  public final PostCheckPointView cpvSecurityQuestion;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etSecurityAnswer;

  @NonNull
  public final LinearLayout headerOffset;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvPasswordError;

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
   * Private, so instances come only from bind, which calls this only after every lookup has
   * returned a non-null view.
   */
  private FragmentUserInfoUpdateVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSkip, @NonNull TextView btnSubmit,
      @NonNull AppCompatCheckBox cbPasswordMask, @NonNull FrameLayout containerContent,
      @NonNull PostCheckPointView cpvPassword, @NonNull PostCheckPointView cpvSecurityAnswer,
      @NonNull PostCheckPointView cpvSecurityQuestion, @NonNull EditText etPassword,
      @NonNull EditText etSecurityAnswer, @NonNull LinearLayout headerOffset,
      @NonNull TextView tvDesc, @NonNull TextView tvHeaderTitle, @NonNull TextView tvPasswordError,
      @NonNull TextView tvSecurityAnswerError, @NonNull TextView tvSecurityQuestion,
      @NonNull TextView tvSecurityQuestionError, @NonNull RelativeLayout wrapperSecurityAnswer,
      @NonNull LinearLayout wrapperSecurityQna) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.btnSubmit = btnSubmit;
    this.cbPasswordMask = cbPasswordMask;
    this.containerContent = containerContent;
    this.cpvPassword = cpvPassword;
    this.cpvSecurityAnswer = cpvSecurityAnswer;
    this.cpvSecurityQuestion = cpvSecurityQuestion;
    this.etPassword = etPassword;
    this.etSecurityAnswer = etSecurityAnswer;
    this.headerOffset = headerOffset;
    this.tvDesc = tvDesc;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvPasswordError = tvPasswordError;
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

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static FragmentUserInfoUpdateVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserInfoUpdateVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which is what bind needs; a non-null parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.fragment_user_info_update_verify, parent, false);
    // Attaching happens before bind runs, so if bind throws, the view has already been added to
    // parent; attachToParent true with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated elsewhere, as long as it is a LinearLayout whose descendants include
   * all eighteen required IDs; a view with a required ID but a different type fails with a
   * ClassCastException at its assignment, not with the missing-view error.
   */
  @NonNull
  public static FragmentUserInfoUpdateVerifyBinding bind(@NonNull View rootView) {
    // Breaks out of the block below with the ID of the first required view that is missing.
    int id;
    missingId: {
      // findChildViewById searches only the root's descendants and returns null when nothing
      // matches. id is set before each lookup so that after a break it names the view that failed.
      // Checks run in field order, so if both etPassword and tvDesc were absent, the error would
      // name etPassword.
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

      id = R.id.cbPasswordMask;
      AppCompatCheckBox cbPasswordMask = ViewBindings.findChildViewById(rootView, id);
      if (cbPasswordMask == null) {
        break missingId;
      }

      id = R.id.containerContent;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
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

      id = R.id.headerOffset;
      LinearLayout headerOffset = ViewBindings.findChildViewById(rootView, id);
      if (headerOffset == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvPasswordError;
      TextView tvPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordError == null) {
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
      LinearLayout wrapperSecurityQna = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSecurityQna == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new FragmentUserInfoUpdateVerifyBinding((LinearLayout) rootView, btnSkip, btnSubmit,
          cbPasswordMask, containerContent, cpvPassword, cpvSecurityAnswer, cpvSecurityQuestion,
          etPassword, etSecurityAnswer, headerOffset, tvDesc, tvHeaderTitle, tvPasswordError,
          tvSecurityAnswerError, tvSecurityQuestion, tvSecurityQuestionError,
          wrapperSecurityAnswer, wrapperSecurityQna);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/btnSkip, so the
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so code that catches that type also catches
    // layout mismatches.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
