/*
 * Holds typed references to the views of the fragment_register_verify layout: TextViews, a
 * CheckBox, an EditText, a PostCheckPointView and several containers. Callers get an instance from
 * either inflate overload, which inflates the layout and passes its root to bind, or they call
 * bind directly on a tree already inflated from that layout. bind resolves every required child
 * once, so the public fields are fixed after construction and no lookup is repeated. getRoot hands
 * back the top RelativeLayout, which the caller places on screen.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PostCheckPointView;

public final class FragmentRegisterVerifyBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind passes the same view for this and for the
   * public root field, so both refer to one object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnResend;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final TextView btnVerify;

  @NonNull
  public final CheckBox cbNewsletter;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvVerCode;

  @NonNull
  public final EditText etVerCode;

  @NonNull
  public final RelativeLayout headerOffset;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvVerCodeError;

  @NonNull
  public final LinearLayout wrapperForm;

  private FragmentRegisterVerifyBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnResend, @NonNull TextView btnSkip, @NonNull TextView btnVerify,
      @NonNull CheckBox cbNewsletter, @NonNull FrameLayout containerContent,
      @NonNull PostCheckPointView cpvVerCode, @NonNull EditText etVerCode,
      @NonNull RelativeLayout headerOffset, @NonNull RelativeLayout root, @NonNull TextView tvDesc,
      @NonNull TextView tvVerCodeError, @NonNull LinearLayout wrapperForm) {
    this.rootView = rootView;
    this.btnResend = btnResend;
    this.btnSkip = btnSkip;
    this.btnVerify = btnVerify;
    this.cbNewsletter = cbNewsletter;
    this.containerContent = containerContent;
    this.cpvVerCode = cpvVerCode;
    this.etVerCode = etVerCode;
    this.headerOffset = headerOffset;
    this.root = root;
    this.tvDesc = tvDesc;
    this.tvVerCodeError = tvVerCodeError;
    this.wrapperForm = wrapperForm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the layout_ attributes on the XML root are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentRegisterVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params of the parent's type;
    // attaching is always false here, because an attached inflate returns the parent and bind
    // would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_register_verify, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterVerifyBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break out of the labeled block, it still holds
    // the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.btnResend;
      // findChildViewById searches the children of rootView, not rootView itself; null means no
      // descendant carries this id.
      TextView btnResend = ViewBindings.findChildViewById(rootView, id);
      if (btnResend == null) {
        break missingId;
      }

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

      id = R.id.cpvVerCode;
      PostCheckPointView cpvVerCode = ViewBindings.findChildViewById(rootView, id);
      if (cpvVerCode == null) {
        break missingId;
      }

      id = R.id.etVerCode;
      EditText etVerCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerCode == null) {
        break missingId;
      }

      id = R.id.headerOffset;
      RelativeLayout headerOffset = ViewBindings.findChildViewById(rootView, id);
      if (headerOffset == null) {
        break missingId;
      }

      // The top view is the root field itself, not a child; this cast throws ClassCastException if
      // the tree's top element is not a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvVerCodeError;
      TextView tvVerCodeError = ViewBindings.findChildViewById(rootView, id);
      if (tvVerCodeError == null) {
        break missingId;
      }

      id = R.id.wrapperForm;
      LinearLayout wrapperForm = ViewBindings.findChildViewById(rootView, id);
      if (wrapperForm == null) {
        break missingId;
      }

      // Reached only when all eleven child lookups succeed.
      return new FragmentRegisterVerifyBinding((RelativeLayout) rootView, btnResend, btnSkip,
          btnVerify, cbNewsletter, containerContent, cpvVerCode, etVerCode, headerOffset, root,
          tvDesc, tvVerCodeError, wrapperForm);
    }
    // Example: if btnResend and btnSkip are found but btnVerify is not, id still equals
    // R.id.btnVerify, and getResourceName turns it into the package:id/name string put in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first gap, so only one missing view is reported even when several are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
