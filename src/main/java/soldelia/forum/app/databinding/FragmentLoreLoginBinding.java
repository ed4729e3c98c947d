/*
 * Binds the views of the fragment_lore_login layout, whose root is a ScrollView, into one object
 * of typed final fields so callers reach each view without repeated lookups. An instance comes
 * either from inflate, which builds the layout from resources and hands the new tree to bind, or
 * from bind directly on a tree that was already inflated. bind looks up each required ID in a
 * fixed order, and the private constructor runs only once every lookup has succeeded, so every
 * public field of a returned instance is non-null. After construction the object only holds
 * references and keeps no other state.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PostCheckPointView;

public final class FragmentLoreLoginBinding implements ViewBinding {
  /**
   * Tree root returned by getRoot; it is the same object as wrapperInput, because bind uses the
   * root view for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout btnFbLogin;

  @NonNull
  public final TextView btnForgetPassword;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView btnViewAsGuest;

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
  public final PostCheckPointView cpvUsername;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etSecurityAnswer;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final TextView tvLoginType;

  @NonNull
  public final TextView tvPasswordError;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvSecurityAnswerError;

  @NonNull
  public final TextView tvSecurityQuestion;

  @NonNull
  public final TextView tvUsernameError;

  @NonNull
  public final LinearLayout wrapperForm;

  /**
   * Not filled by a child lookup: bind casts the root itself into this field, so it and getRoot()
   * refer to one ScrollView.
   */
  @NonNull
  public final ScrollView wrapperInput;

  @NonNull
  public final RelativeLayout wrapperSecurityAnswer;

  @NonNull
  public final LinearLayout wrapperSecurityQna;

  /**
   * Private so that instances come only from bind, which passes views it has already checked for
   * null; the constructor copies references and does no checks of its own.
   */
  private FragmentLoreLoginBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout btnFbLogin, @NonNull TextView btnForgetPassword,
      @NonNull TextView btnLogin, @NonNull TextView btnViewAsGuest,
      @NonNull AppCompatCheckBox cbPasswordMask, @NonNull FrameLayout containerContent,
      @NonNull PostCheckPointView cpvPassword, @NonNull PostCheckPointView cpvSecurityAnswer,
      @NonNull PostCheckPointView cpvSecurityQuestion, @NonNull PostCheckPointView cpvUsername,
      @NonNull EditText etPassword, @NonNull EditText etSecurityAnswer, @NonNull EditText etUsername,
      @NonNull TextView tvLoginType, @NonNull TextView tvPasswordError, @NonNull TextView tvReason,
      @NonNull TextView tvSecurityAnswerError, @NonNull TextView tvSecurityQuestion,
      @NonNull TextView tvUsernameError, @NonNull LinearLayout wrapperForm,
      @NonNull ScrollView wrapperInput, @NonNull RelativeLayout wrapperSecurityAnswer,
      @NonNull LinearLayout wrapperSecurityQna) {
    this.rootView = rootView;
    this.btnFbLogin = btnFbLogin;
    this.btnForgetPassword = btnForgetPassword;
    this.btnLogin = btnLogin;
    this.btnViewAsGuest = btnViewAsGuest;
    this.cbPasswordMask = cbPasswordMask;
    this.containerContent = containerContent;
    this.cpvPassword = cpvPassword;
    this.cpvSecurityAnswer = cpvSecurityAnswer;
    this.cpvSecurityQuestion = cpvSecurityQuestion;
    this.cpvUsername = cpvUsername;
    this.etPassword = etPassword;
    this.etSecurityAnswer = etSecurityAnswer;
    this.etUsername = etUsername;
    this.tvLoginType = tvLoginType;
    this.tvPasswordError = tvPasswordError;
    this.tvReason = tvReason;
    this.tvSecurityAnswerError = tvSecurityAnswerError;
    this.tvSecurityQuestion = tvSecurityQuestion;
    this.tvUsernameError = tvUsernameError;
    this.wrapperForm = wrapperForm;
    this.wrapperInput = wrapperInput;
    this.wrapperSecurityAnswer = wrapperSecurityAnswer;
    this.wrapperSecurityQna = wrapperSecurityQna;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Narrows ViewBinding's View return type to ScrollView, so callers need no cast to use scroll
    // methods on the root.
    return rootView;
  }

  @NonNull
  public static FragmentLoreLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive the root's layout params from,
    // and the result is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoreLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand below, so the inflater returns
    // the layout's own root, which bind needs, rather than the parent; passing parent still gives
    // the root layout params suited to that container.
    View root = inflater.inflate(R.layout.fragment_lore_login, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView is called on
    // null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoreLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each lookup, so after a break it still holds the ID that was not found;
    // each lookup either stores a non-null view or leaves the block.
    missingId: {
      id = R.id.btnFbLogin;
      // findChildViewById searches only the descendants of rootView and returns null when none has
      // the ID; the result is assigned to the declared type without a check, so a view of another
      // class fails here with ClassCastException rather than a null.
      RelativeLayout btnFbLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnFbLogin == null) {
        break missingId;
      }

      id = R.id.btnForgetPassword;
      TextView btnForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgetPassword == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnViewAsGuest;
      TextView btnViewAsGuest = ViewBindings.findChildViewById(rootView, id);
      if (btnViewAsGuest == null) {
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

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.tvLoginType;
      TextView tvLoginType = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginType == null) {
        break missingId;
      }

      id = R.id.tvPasswordError;
      TextView tvPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordError == null) {
        break missingId;
      }

      id = R.id.tvReason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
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

      id = R.id.tvUsernameError;
      TextView tvUsernameError = ViewBindings.findChildViewById(rootView, id);
      if (tvUsernameError == null) {
        break missingId;
      }

      id = R.id.wrapperForm;
      LinearLayout wrapperForm = ViewBindings.findChildViewById(rootView, id);
      if (wrapperForm == null) {
        break missingId;
      }

      // The root's own ID is out of reach of findChildViewById, so the root is taken by casting;
      // this needs no null check, but it throws ClassCastException if the tree root is not a
      // ScrollView.
      ScrollView wrapperInput = (ScrollView) rootView;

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

      // Reached only after all 22 lookups succeed; the root is passed twice, once as rootView and
      // once as wrapperInput.
      return new FragmentLoreLoginBinding((ScrollView) rootView, btnFbLogin, btnForgetPassword,
          btnLogin, btnViewAsGuest, cbPasswordMask, containerContent, cpvPassword, cpvSecurityAnswer,
          cpvSecurityQuestion, cpvUsername, etPassword, etSecurityAnswer, etUsername, tvLoginType,
          tvPasswordError, tvReason, tvSecurityAnswerError, tvSecurityQuestion, tvUsernameError,
          wrapperForm, wrapperInput, wrapperSecurityAnswer, wrapperSecurityQna);
    }
    // Reached only through a break. Example: if btnFbLogin and btnForgetPassword are found but
    // btnLogin is not, id equals R.id.btnLogin here and getResourceName gives its full name in
    // package:id/btnLogin form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
