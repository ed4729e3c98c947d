/*
 * Holds direct references to the views of the username update layout, so callers skip repeated
 * lookups. Either inflate overload builds the view tree from R.layout.fragment_username_update and
 * hands it to bind. bind looks up each required child by id, stops at the first absent one and
 * throws with its resource name; otherwise it passes every view to the private constructor. All
 * fields are final and set once, so a binding stays tied to the one tree it was built from, and
 * callers take the top view from getRoot.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.OutlineImageView;
import soldelia.forum.ui.PostCheckPointView;

public final class FragmentUsernameUpdateBinding implements ViewBinding {
  /**
   * Top of the bound tree; getRoot returns it, and bind stores the same object again in the public
   * field root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final TextView btnVerify;

  @NonNull
  public final CheckBox cbNewsletter;

  @NonNull
  public final FrameLayout containerContent;

  /**
   * The field's type is the app's own view class; if the layout gives this id to a view of another
   * class, bind throws ClassCastException at the assignment.
   */
  @NonNull
  public final PostCheckPointView cpvUsername;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final RelativeLayout headerOffset;

  @NonNull
  public final ImageView imgSmallIcon;

  @NonNull
  public final OutlineImageView imgUserIcon;

  /**
   * Same object as rootView; bind casts the passed view to fill it and makes no lookup for it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvChangeNameMsg;

  @NonNull
  public final TextView tvRandomUsername;

  @NonNull
  public final TextView tvUsernameError;

  @NonNull
  public final LinearLayout wrapperForm;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentUsernameUpdateBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnSkip,
      @NonNull TextView btnVerify, @NonNull CheckBox cbNewsletter,
      @NonNull FrameLayout containerContent, @NonNull PostCheckPointView cpvUsername,
      @NonNull EditText etUsername, @NonNull RelativeLayout headerOffset,
      @NonNull ImageView imgSmallIcon, @NonNull OutlineImageView imgUserIcon,
      @NonNull RelativeLayout root, @NonNull TextView tvChangeNameMsg,
      @NonNull TextView tvRandomUsername, @NonNull TextView tvUsernameError,
      @NonNull LinearLayout wrapperForm) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.btnVerify = btnVerify;
    this.cbNewsletter = cbNewsletter;
    this.containerContent = containerContent;
    this.cpvUsername = cpvUsername;
    this.etUsername = etUsername;
    this.headerOffset = headerOffset;
    this.imgSmallIcon = imgSmallIcon;
    this.imgUserIcon = imgUserIcon;
    this.root = root;
    this.tvChangeNameMsg = tvChangeNameMsg;
    this.tvRandomUsername = tvRandomUsername;
    this.tvUsernameError = tvUsernameError;
    this.wrapperForm = wrapperForm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so layout_ attributes on the root element have no
   * parent to resolve against until the view is added somewhere.
   */
  @NonNull
  public static FragmentUsernameUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsernameUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater uses parent only for layout parameters, and attaching
    // is left to the next step. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_username_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the returned binding refers to the same views that now sit
    // in parent.
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout, such as one a fragment received; rootView
   * must be a RelativeLayout, or a cast below throws ClassCastException.
   */
  @NonNull
  public static FragmentUsernameUpdateBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id still in "id" for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order. For example, if btnSkip and btnVerify are found but
      // cbNewsletter is not, id holds R.id.cbNewsletter at the break, and the later views are
      // never searched.
      id = R.id.btnSkip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btnVerify;
      TextView btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.cbNewsletter;
      CheckBox cbNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (cbNewsletter == null) {
        break missingId;
      }

      id = R.id.containerContent;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.cpvUsername;
      PostCheckPointView cpvUsername = ViewBindings.findChildViewById(rootView, id);
      if (cpvUsername == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.headerOffset;
      RelativeLayout headerOffset = ViewBindings.findChildViewById(rootView, id);
      if (headerOffset == null) {
        break missingId;
      }

      id = R.id.imgSmallIcon;
      ImageView imgSmallIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSmallIcon == null) {
        break missingId;
      }

      id = R.id.imgUserIcon;
      OutlineImageView imgUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgUserIcon == null) {
        break missingId;
      }

      // The cast sits mid-sequence, so a root that is not a RelativeLayout fails only after the
      // nine earlier lookups succeed.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tvChangeNameMsg;
      TextView tvChangeNameMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeNameMsg == null) {
        break missingId;
      }

      id = R.id.tvRandomUsername;
      TextView tvRandomUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvRandomUsername == null) {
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

      return new FragmentUsernameUpdateBinding((RelativeLayout) rootView, btnSkip, btnVerify,
          cbNewsletter, containerContent, cpvUsername, etUsername, headerOffset, imgSmallIcon,
          imgUserIcon, root, tvChangeNameMsg, tvRandomUsername, tvUsernameError, wrapperForm);
    }
    // getResourceName gives the full package:type/entry name, so the message names the missing
    // view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
