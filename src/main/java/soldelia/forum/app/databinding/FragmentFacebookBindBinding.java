/*
 * Wraps the fragment_facebook_bind layout so callers reach its views through typed, non-null
 * fields instead of repeated id lookups. Either inflate overload builds the view tree and passes
 * it to bind. bind looks up ten ids in a fixed order and only then calls the private constructor,
 * so an instance exists only once every required view was found. The outer RelativeLayout is both
 * what getRoot() returns and the public root field. A layout that lacks any of the listed ids
 * makes bind throw rather than return a partly filled object.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.OutlineImageView;

public final class FragmentFacebookBindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnFbReg;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final OutlineImageView imgAvatar;

  /**
   * This is the same object that getRoot() returns, because bind casts rootView instead of looking
   * up an id for it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBindEmail;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final RelativeLayout wrapperAvatar;

  @NonNull
  public final LinearLayout wrapperForm;

  /**
   * The constructor is private, so bind is the only way to get an instance; each argument is
   * stored as given and each field is assigned once.
   */
  private FragmentFacebookBindBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnConfirm,
      @NonNull TextView btnFbReg, @NonNull FrameLayout containerContent,
      @NonNull OutlineImageView imgAvatar, @NonNull RelativeLayout root, @NonNull Toolbar toolbar,
      @NonNull TextView tvBindEmail, @NonNull TextView tvDesc, @NonNull TextView tvUsername,
      @NonNull RelativeLayout wrapperAvatar, @NonNull LinearLayout wrapperForm) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnFbReg = btnFbReg;
    this.containerContent = containerContent;
    this.imgAvatar = imgAvatar;
    this.root = root;
    this.toolbar = toolbar;
    this.tvBindEmail = tvBindEmail;
    this.tvDesc = tvDesc;
    this.tvUsername = tvUsername;
    this.wrapperAvatar = wrapperAvatar;
    this.wrapperForm = wrapperForm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFacebookBindBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to be resolved against, and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFacebookBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand makes inflate return the inflated root rather than
    // parent, while parent still supplies layout params; if attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_facebook_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFacebookBindBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Each step stores its id before the lookup, so after a break, id still names the view that
    // was not found; when several are missing, only the first in this order is reported.
    missingId: {
      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnFbReg;
      TextView btnFbReg = ViewBindings.findChildViewById(rootView, id);
      if (btnFbReg == null) {
        break missingId;
      }

      id = R.id.containerContent;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      OutlineImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      // The root needs no lookup, but a root that is not a RelativeLayout fails this cast with a
      // ClassCastException before the remaining ids are checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBindEmail;
      TextView tvBindEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvBindEmail == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.wrapperAvatar;
      RelativeLayout wrapperAvatar = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAvatar == null) {
        break missingId;
      }

      id = R.id.wrapperForm;
      LinearLayout wrapperForm = ViewBindings.findChildViewById(rootView, id);
      if (wrapperForm == null) {
        break missingId;
      }

      return new FragmentFacebookBindBinding((RelativeLayout) rootView, btnConfirm, btnFbReg,
          containerContent, imgAvatar, root, toolbar, tvBindEmail, tvDesc, tvUsername,
          wrapperAvatar, wrapperForm);
    }
    // getResourceName returns the package:type/entry form, so a missing tvDesc gives a message
    // ending in ":id/tvDesc".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
