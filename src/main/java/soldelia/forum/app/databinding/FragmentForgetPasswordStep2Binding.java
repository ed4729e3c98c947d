/*
 * Holds typed references to the views of the fragment_forget_password_step2 layout, so callers can
 * reach them without searching the view tree again. Callers get an instance from inflate, which
 * builds the hierarchy and hands it to bind, or from bind directly on a hierarchy made elsewhere.
 * bind looks up nine child ids in a fixed order and builds the binding only when all of them are
 * found; otherwise it throws, naming the first id it could not find. Every field is final and set
 * once in the private constructor.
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

/**
 * The constructor is private, so bind is the only way to obtain an instance.
 */
public final class FragmentForgetPasswordStep2Binding implements ViewBinding {
  /**
   * This is the view passed to bind, and getRoot returns it; bind casts it, so the layout's top
   * view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final TextView btnVerify;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvVerCode;

  @NonNull
  public final EditText etVerCode;

  @NonNull
  public final RelativeLayout headerOffset;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvThreadSubject;

  @NonNull
  public final TextView tvVerCodeError;

  private FragmentForgetPasswordStep2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSkip, @NonNull TextView btnVerify, @NonNull FrameLayout containerContent,
      @NonNull PostCheckPointView cpvVerCode, @NonNull EditText etVerCode,
      @NonNull RelativeLayout headerOffset, @NonNull TextView tvHeaderTitle,
      @NonNull TextView tvThreadSubject, @NonNull TextView tvVerCodeError) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.btnVerify = btnVerify;
    this.containerContent = containerContent;
    this.cpvVerCode = cpvVerCode;
    this.etVerCode = etVerCode;
    this.headerOffset = headerOffset;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvThreadSubject = tvThreadSubject;
    this.tvVerCodeError = tvVerCodeError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetPasswordStep2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetPasswordStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than parent, while
    // parent still supplies layout params. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_forget_password_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordStep2Binding bind(@NonNull View rootView) {
    // On break, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.btnSkip;
      // findChildViewById searches rootView's descendants and returns null when no view has the
      // id. The first null breaks out with id still set, so later lookups are skipped; if
      // btnVerify is absent, for example, the message names btnVerify.
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btnVerify;
      TextView btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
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

      id = R.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvThreadSubject;
      TextView tvThreadSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvThreadSubject == null) {
        break missingId;
      }

      id = R.id.tvVerCodeError;
      TextView tvVerCodeError = ViewBindings.findChildViewById(rootView, id);
      if (tvVerCodeError == null) {
        break missingId;
      }

      // This is reached only when all nine lookups succeed. The cast throws ClassCastException if
      // the top view is not a LinearLayout.
      return new FragmentForgetPasswordStep2Binding((LinearLayout) rootView, btnSkip, btnVerify,
          containerContent, cpvVerCode, etVerCode, headerOffset, tvHeaderTitle, tvThreadSubject,
          tvVerCodeError);
    }
    // getResourceName turns the int id into text of the form package:id/name, so the message ends
    // in id/btnVerify in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
