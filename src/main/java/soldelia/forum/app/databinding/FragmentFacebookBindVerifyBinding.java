/*
 * Wraps the fragment_facebook_bind_verify layout so callers get its eighteen child views as typed,
 * non-null fields. The view tree is either inflated here or passed in already built, and in both
 * cases bind resolves every id one after another. The private constructor runs only when all of
 * them are non-null. The outer LinearLayout is kept privately and exposed through getRoot(). Any
 * id missing from the layout turns into a NullPointerException that names the first absent id
 * rather than a binding with null fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.PostCheckPointView;

public final class FragmentFacebookBindVerifyBinding implements ViewBinding {
  /**
   * This is the root of the tree; bind casts the view it is given, so that view must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnForgetPassword;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvPassword;

  @NonNull
  public final PostCheckPointView cpvSecurityAnswer;

  @NonNull
  public final PostCheckPointView cpvSecurityQuestion;

  @NonNull
  public final PostCheckPointView cpvUsername;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etSecurityAnswer;

  @NonNull
  public final TextView tvPasswordError;

  @NonNull
  public final TextView tvSecurityAnswerError;

  @NonNull
  public final TextView tvSecurityQuestion;

  @NonNull
  public final TextView tvSecurityQuestionError;

  @NonNull
  public final TextView tvThreadSubject;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvUsernameError;

  @NonNull
  public final LinearLayout wrapperSecurityQna;

  /**
   * The constructor is private: instances come only from bind, which passes the views in the order
   * the fields are declared, and each field is assigned once and never changes afterwards.
   */
  private FragmentFacebookBindVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull TextView btnConfirm,
      @NonNull TextView btnForgetPassword, @NonNull FrameLayout containerContent,
      @NonNull PostCheckPointView cpvPassword, @NonNull PostCheckPointView cpvSecurityAnswer,
      @NonNull PostCheckPointView cpvSecurityQuestion, @NonNull PostCheckPointView cpvUsername,
      @NonNull EditText etPassword, @NonNull EditText etSecurityAnswer,
      @NonNull TextView tvPasswordError, @NonNull TextView tvSecurityAnswerError,
      @NonNull TextView tvSecurityQuestion, @NonNull TextView tvSecurityQuestionError,
      @NonNull TextView tvThreadSubject, @NonNull TextView tvUsername,
      @NonNull TextView tvUsernameError, @NonNull LinearLayout wrapperSecurityQna) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.btnConfirm = btnConfirm;
    this.btnForgetPassword = btnForgetPassword;
    this.containerContent = containerContent;
    this.cpvPassword = cpvPassword;
    this.cpvSecurityAnswer = cpvSecurityAnswer;
    this.cpvSecurityQuestion = cpvSecurityQuestion;
    this.cpvUsername = cpvUsername;
    this.etPassword = etPassword;
    this.etSecurityAnswer = etSecurityAnswer;
    this.tvPasswordError = tvPasswordError;
    this.tvSecurityAnswerError = tvSecurityAnswerError;
    this.tvSecurityQuestion = tvSecurityQuestion;
    this.tvSecurityQuestionError = tvSecurityQuestionError;
    this.tvThreadSubject = tvThreadSubject;
    this.tvUsername = tvUsername;
    this.tvUsernameError = tvUsernameError;
    this.wrapperSecurityQna = wrapperSecurityQna;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind, which is the view inflate produced
    // when an inflate overload was used.
    return rootView;
  }

  @NonNull
  public static FragmentFacebookBindVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied and the result is
    // left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFacebookBindVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflated root as the return value, while parent still supplies
    // layout params; when attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_facebook_bind_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so when an id is missing the exception is thrown with the view
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFacebookBindVerifyBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Because id is reassigned before every lookup, a break always leaves it holding the id of the
    // view that came back null; later ids in the list are then never checked.
    missingId: {
      // The id resource is app_toolbar while the field is appToolbar, so here the id name and the
      // field name differ.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnForgetPassword;
      TextView btnForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgetPassword == null) {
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

      id = R.id.cpvUsername;
      PostCheckPointView cpvUsername = ViewBindings.findChildViewById(rootView, id);
      if (cpvUsername == null) {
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

      id = R.id.tvThreadSubject;
      TextView tvThreadSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvThreadSubject == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvUsernameError;
      TextView tvUsernameError = ViewBindings.findChildViewById(rootView, id);
      if (tvUsernameError == null) {
        break missingId;
      }

      id = R.id.wrapperSecurityQna;
      LinearLayout wrapperSecurityQna = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSecurityQna == null) {
        break missingId;
      }

      // The root is cast only here, after all eighteen lookups succeeded, so a root that is not a
      // LinearLayout throws a ClassCastException only when every child was present.
      return new FragmentFacebookBindVerifyBinding((LinearLayout) rootView, appToolbar, btnConfirm,
          btnForgetPassword, containerContent, cpvPassword, cpvSecurityAnswer, cpvSecurityQuestion,
          cpvUsername, etPassword, etSecurityAnswer, tvPasswordError, tvSecurityAnswerError,
          tvSecurityQuestion, tvSecurityQuestionError, tvThreadSubject, tvUsername, tvUsernameError,
          wrapperSecurityQna);
    }
    // For a missing etSecurityAnswer, the message reads "Missing required view with ID: " followed
    // by the package:id/etSecurityAnswer resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
