/*
 * Holds typed references to the views of the fragment_lore_register layout so callers can reach
 * them without repeated lookups. Callers get an instance from one of the inflate methods, which
 * build the view tree from the layout resource, or from bind when the tree already exists. Both
 * paths end in bind, which finds each required child by id and hands the views to the private
 * constructor. The root must be a ScrollView, and an instance keeps the same views for its whole
 * life, with no other state.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

/**
 * Every public field is final and set once by the private constructor, so a binding never points
 * at views from another inflation.
 */
public final class FragmentLoreRegisterBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores the very same object as wrapperInput.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout btnFbRegister;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnViewAsGuest;

  @NonNull
  public final AppCompatCheckBox cbPasswordMask;

  @NonNull
  public final CheckBox cbTnc;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvPassword;

  @NonNull
  public final PostCheckPointView cpvRegisterBy;

  @NonNull
  public final PostCheckPointView cpvUsername;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dummyTncMargin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etRegisterBy;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final TextView tvErrPollOpt;

  @NonNull
  public final TextView tvPasswordError;

  @NonNull
  public final TextView tvRandomUsername;

  @NonNull
  public final TextView tvRegisterByError;

  @NonNull
  public final TextView tvTnc;

  @NonNull
  public final TextView tvUsernameError;

  @NonNull
  public final LinearLayout wrapperForm;

  /**
   * Same object as rootView; bind takes it by casting the root, not by searching for an id.
   */
  @NonNull
  public final ScrollView wrapperInput;

  /**
   * Private, so bind is the only caller; it stores each view without checks because bind has
   * already rejected every null lookup.
   */
  private FragmentLoreRegisterBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout btnFbRegister, @NonNull TextView btnNext,
      @NonNull TextView btnViewAsGuest, @NonNull AppCompatCheckBox cbPasswordMask,
      @NonNull CheckBox cbTnc, @NonNull FrameLayout containerContent,
      @NonNull PostCheckPointView cpvPassword, @NonNull PostCheckPointView cpvRegisterBy,
      @NonNull PostCheckPointView cpvUsername, @NonNull View dummyTncMargin,
      @NonNull EditText etPassword, @NonNull EditText etRegisterBy, @NonNull EditText etUsername,
      @NonNull TextView tvErrPollOpt, @NonNull TextView tvPasswordError,
      @NonNull TextView tvRandomUsername, @NonNull TextView tvRegisterByError,
      @NonNull TextView tvTnc, @NonNull TextView tvUsernameError,
      @NonNull LinearLayout wrapperForm, @NonNull ScrollView wrapperInput) {
    this.rootView = rootView;
    this.btnFbRegister = btnFbRegister;
    this.btnNext = btnNext;
    this.btnViewAsGuest = btnViewAsGuest;
    this.cbPasswordMask = cbPasswordMask;
    this.cbTnc = cbTnc;
    this.containerContent = containerContent;
    this.cpvPassword = cpvPassword;
    this.cpvRegisterBy = cpvRegisterBy;
    this.cpvUsername = cpvUsername;
    this.dummyTncMargin = dummyTncMargin;
    this.etPassword = etPassword;
    this.etRegisterBy = etRegisterBy;
    this.etUsername = etUsername;
    this.tvErrPollOpt = tvErrPollOpt;
    this.tvPasswordError = tvPasswordError;
    this.tvRandomUsername = tvRandomUsername;
    this.tvRegisterByError = tvRegisterByError;
    this.tvTnc = tvTnc;
    this.tvUsernameError = tvUsernameError;
    this.wrapperForm = wrapperForm;
    this.wrapperInput = wrapperInput;
  }

  /**
   * Returns the ScrollView given to bind, which is the top of the tree when inflate was used.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoreRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoreRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, which bind
    // needs; parent is used only to build layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_lore_register, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks every required child before the caller receives a binding.
    return bind(root);
  }

  /**
   * Works on any existing tree whose root is a ScrollView; otherwise the casts near the end throw
   * ClassCastException.
   */
  @NonNull
  public static FragmentLoreRegisterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and reports its resource id.
    int id;
    // Lookups run in field order. If etPassword is absent, the views before it are found, id is
    // left holding R.id.etPassword, and the exception names only that id.
    missingId: {
      id = R.id.btnFbRegister;
      // findChildViewById searches the children of rootView and their descendants.
      RelativeLayout btnFbRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnFbRegister == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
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

      id = R.id.cbTnc;
      CheckBox cbTnc = ViewBindings.findChildViewById(rootView, id);
      if (cbTnc == null) {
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

      id = R.id.cpvRegisterBy;
      PostCheckPointView cpvRegisterBy = ViewBindings.findChildViewById(rootView, id);
      if (cpvRegisterBy == null) {
        break missingId;
      }

      id = R.id.cpvUsername;
      PostCheckPointView cpvUsername = ViewBindings.findChildViewById(rootView, id);
      if (cpvUsername == null) {
        break missingId;
      }

      id = R.id.dummyTncMargin;
      View dummyTncMargin = ViewBindings.findChildViewById(rootView, id);
      if (dummyTncMargin == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etRegisterBy;
      EditText etRegisterBy = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterBy == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.tvErrPollOpt;
      TextView tvErrPollOpt = ViewBindings.findChildViewById(rootView, id);
      if (tvErrPollOpt == null) {
        break missingId;
      }

      id = R.id.tvPasswordError;
      TextView tvPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordError == null) {
        break missingId;
      }

      id = R.id.tvRandomUsername;
      TextView tvRandomUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvRandomUsername == null) {
        break missingId;
      }

      id = R.id.tvRegisterByError;
      TextView tvRegisterByError = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterByError == null) {
        break missingId;
      }

      id = R.id.tvTnc;
      TextView tvTnc = ViewBindings.findChildViewById(rootView, id);
      if (tvTnc == null) {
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

      // Cast rather than looked up, so wrapperInput and getRoot() return one object.
      ScrollView wrapperInput = (ScrollView) rootView;

      // The root is cast again for the rootView argument; both casts fail the same way if the root
      // is not a ScrollView.
      return new FragmentLoreRegisterBinding((ScrollView) rootView, btnFbRegister, btnNext,
          btnViewAsGuest, cbPasswordMask, cbTnc, containerContent, cpvPassword, cpvRegisterBy,
          cpvUsername, dummyTncMargin, etPassword, etRegisterBy, etUsername, tvErrPollOpt,
          tvPasswordError, tvRandomUsername, tvRegisterByError, tvTnc, tvUsernameError, wrapperForm,
          wrapperInput);
    }
    // Reached only after a break; getResourceName turns the numeric id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so bind's NonNull result holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
