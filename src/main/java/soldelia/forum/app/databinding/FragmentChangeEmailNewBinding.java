/*
 * Holds typed references to the views of the fragment_change_email_new layout, whose root is a
 * LinearLayout with eight views looked up by id. Callers either inflate the layout through one of
 * the inflate overloads, both of which end in bind, or call bind on a view tree they already have.
 * bind resolves each id in a fixed order and builds an instance only when all eight are found, so
 * every public field of a returned object is non-null. The first id that cannot be found ends the
 * lookup with a NullPointerException that names that id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PostCheckPointView;

public final class FragmentChangeEmailNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvNewEmail;

  @NonNull
  public final EditText etNewEmail;

  @NonNull
  public final RelativeLayout headerOffset;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvNewEmailError;

  private FragmentChangeEmailNewBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSkip,
      @NonNull TextView btnSubmit, @NonNull FrameLayout containerContent,
      @NonNull PostCheckPointView cpvNewEmail, @NonNull EditText etNewEmail,
      @NonNull RelativeLayout headerOffset, @NonNull TextView tvHeaderTitle,
      @NonNull TextView tvNewEmailError) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.btnSubmit = btnSubmit;
    this.containerContent = containerContent;
    this.cpvNewEmail = cpvNewEmail;
    this.etNewEmail = etNewEmail;
    this.headerOffset = headerOffset;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvNewEmailError = tvNewEmailError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeEmailNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeEmailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from the
    // parent without adding the view, and attaching is done explicitly below; so when
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_change_email_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeEmailNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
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

      id = R.id.etNewEmail;
      EditText etNewEmail = ViewBindings.findChildViewById(rootView, id);
      if (etNewEmail == null) {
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

      id = R.id.tvNewEmailError;
      TextView tvNewEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvNewEmailError == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, and any other root type fails
      // here with a ClassCastException.
      return new FragmentChangeEmailNewBinding((LinearLayout) rootView, btnSkip, btnSubmit,
          containerContent, cpvNewEmail, etNewEmail, headerOffset, tvHeaderTitle, tvNewEmailError);
    }
    // getResourceName turns the int id into its full package:type/entry name, so if btnSkip is
    // found but btnSubmit is not, id still holds R.id.btnSubmit and the message names that entry
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
