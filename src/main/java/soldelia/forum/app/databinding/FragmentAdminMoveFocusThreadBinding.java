/*
 * Gives typed, non-null access to the fourteen id-bearing children and the LinearLayout root of
 * the fragment_admin_move_focus_thread layout. Both inflate overloads produce the view tree and
 * hand it to bind. bind finds each child by id in a fixed order and builds the instance only after
 * all fourteen are found. A missing child stops binding with a NullPointerException that carries
 * that child's resource name, so a binding that bind returns never has a null field.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PostCheckPointView;

public final class FragmentAdminMoveFocusThreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvAction;

  @NonNull
  public final PostCheckPointView cpvPrimaryReason;

  /**
   * Declared as plain View, like placeholder2 and placeholder3, so its lookup accepts any view
   * class that carries this id and checks no narrower type.
   */
  @NonNull
  public final View cpvSubject;

  @NonNull
  public final EditText etPrimaryReason;

  @NonNull
  public final EditText etReason;

  @NonNull
  public final View placeholder2;

  @NonNull
  public final View placeholder3;

  @NonNull
  public final Switch swNotifyAuthor;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvNotifyAuthor;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final RelativeLayout wrapperNotifyAuthor;

  private FragmentAdminMoveFocusThreadBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerContent, @NonNull PostCheckPointView cpvAction,
      @NonNull PostCheckPointView cpvPrimaryReason, @NonNull View cpvSubject,
      @NonNull EditText etPrimaryReason, @NonNull EditText etReason, @NonNull View placeholder2,
      @NonNull View placeholder3, @NonNull Switch swNotifyAuthor, @NonNull Toolbar toolbar,
      @NonNull TextView tvAction, @NonNull TextView tvNotifyAuthor, @NonNull TextView tvSubject,
      @NonNull RelativeLayout wrapperNotifyAuthor) {
    this.rootView = rootView;
    this.containerContent = containerContent;
    this.cpvAction = cpvAction;
    this.cpvPrimaryReason = cpvPrimaryReason;
    this.cpvSubject = cpvSubject;
    this.etPrimaryReason = etPrimaryReason;
    this.etReason = etReason;
    this.placeholder2 = placeholder2;
    this.placeholder3 = placeholder3;
    this.swNotifyAuthor = swNotifyAuthor;
    this.toolbar = toolbar;
    this.tvAction = tvAction;
    this.tvNotifyAuthor = tvNotifyAuthor;
    this.tvSubject = tvSubject;
    this.wrapperNotifyAuthor = wrapperNotifyAuthor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminMoveFocusThreadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent and no
    // layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminMoveFocusThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself rather than the
    // parent; parent still lets the inflater derive layout params for the root.
    View root = inflater.inflate(R.layout.fragment_admin_move_focus_thread, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminMoveFocusThreadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.containerContent;
      // The result is cast to the local's type, so if the layout gives this id to a view of
      // another class, binding fails with ClassCastException rather than the missing-view
      // exception.
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.cpvAction;
      PostCheckPointView cpvAction = ViewBindings.findChildViewById(rootView, id);
      if (cpvAction == null) {
        break missingId;
      }

      id = R.id.cpvPrimaryReason;
      PostCheckPointView cpvPrimaryReason = ViewBindings.findChildViewById(rootView, id);
      if (cpvPrimaryReason == null) {
        break missingId;
      }

      id = R.id.cpvSubject;
      View cpvSubject = ViewBindings.findChildViewById(rootView, id);
      if (cpvSubject == null) {
        break missingId;
      }

      id = R.id.etPrimaryReason;
      EditText etPrimaryReason = ViewBindings.findChildViewById(rootView, id);
      if (etPrimaryReason == null) {
        break missingId;
      }

      id = R.id.etReason;
      EditText etReason = ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.placeholder2;
      View placeholder2 = ViewBindings.findChildViewById(rootView, id);
      if (placeholder2 == null) {
        break missingId;
      }

      id = R.id.placeholder3;
      View placeholder3 = ViewBindings.findChildViewById(rootView, id);
      if (placeholder3 == null) {
        break missingId;
      }

      id = R.id.swNotifyAuthor;
      Switch swNotifyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (swNotifyAuthor == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are missing only the earliest is
      // reported: with both toolbar and tvSubject absent, the exception names toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvNotifyAuthor;
      TextView tvNotifyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyAuthor == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.wrapperNotifyAuthor;
      RelativeLayout wrapperNotifyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNotifyAuthor == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups have succeeded; the cast throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new FragmentAdminMoveFocusThreadBinding((LinearLayout) rootView, containerContent,
          cpvAction, cpvPrimaryReason, cpvSubject, etPrimaryReason, etReason, placeholder2,
          placeholder3, swNotifyAuthor, toolbar, tvAction, tvNotifyAuthor, tvSubject,
          wrapperNotifyAuthor);
    }
    // getResourceName turns the failing numeric id into its package:type/entry name, so the
    // message shows a readable resource name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
