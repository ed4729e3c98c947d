/*
 * Binds the admin ban-member layout and gathers twelve required children: a content frame, three
 * PostCheckPointView widgets, a placeholder, two RelativeLayout rows, a toolbar and four text
 * views. Creation always runs through bind, whether bind is reached from an inflate overload or
 * called on a tree inflated elsewhere. bind walks the ids in a fixed order and stops at the first
 * one it cannot find. It then throws with that id's name, so a partially matching tree never
 * yields a binding. The object keeps no state beyond these references.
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
import soldelia.forum.ui.PostCheckPointView;

public final class FragmentAdminBanMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerContent;

  /**
   * cpvAction, cpvPeriod and cpvType are all required by bind, so the layout must define each of
   * them, along with the matching tvAction, tvPeriod and tvType.
   */
  @NonNull
  public final PostCheckPointView cpvAction;

  @NonNull
  public final PostCheckPointView cpvPeriod;

  @NonNull
  public final PostCheckPointView cpvType;

  /**
   * Typed as a plain View, so callers get no widget-specific methods from it. bind only checks
   * that it exists.
   */
  @NonNull
  public final View placeholder1;

  @NonNull
  public final RelativeLayout rlBanPeriod;

  /**
   * Required like every other child; a layout without this id makes bind throw naming it.
   */
  @NonNull
  public final RelativeLayout rlBanUserByFidContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvPeriod;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvType;

  /**
   * Private, so an instance can only come from bind, which has already checked that every argument
   * is non-null.
   */
  private FragmentAdminBanMemberBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerContent, @NonNull PostCheckPointView cpvAction,
      @NonNull PostCheckPointView cpvPeriod, @NonNull PostCheckPointView cpvType,
      @NonNull View placeholder1, @NonNull RelativeLayout rlBanPeriod,
      @NonNull RelativeLayout rlBanUserByFidContainer, @NonNull Toolbar toolbar,
      @NonNull TextView tvAction, @NonNull TextView tvPeriod, @NonNull TextView tvSubject,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.containerContent = containerContent;
    this.cpvAction = cpvAction;
    this.cpvPeriod = cpvPeriod;
    this.cpvType = cpvType;
    this.placeholder1 = placeholder1;
    this.rlBanPeriod = rlBanPeriod;
    this.rlBanUserByFidContainer = rlBanUserByFidContainer;
    this.toolbar = toolbar;
    this.tvAction = tvAction;
    this.tvPeriod = tvPeriod;
    this.tvSubject = tvSubject;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminBanMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no parent layout params and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminBanMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_admin_ban_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminBanMemberBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all twelve lookups one shared failure path. Each failed lookup
    // breaks out with id set to the missing resource. Example: if cpvPeriod is absent,
    // containerContent and cpvAction succeed, id becomes R.id.cpvPeriod and the break skips the
    // rest. The message then names cpvPeriod, not any later missing view.
    missingId: {
      id = R.id.containerContent;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.cpvAction;
      PostCheckPointView cpvAction = ViewBindings.findChildViewById(rootView, id);
      if (cpvAction == null) {
        break missingId;
      }

      id = R.id.cpvPeriod;
      PostCheckPointView cpvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (cpvPeriod == null) {
        break missingId;
      }

      id = R.id.cpvType;
      PostCheckPointView cpvType = ViewBindings.findChildViewById(rootView, id);
      if (cpvType == null) {
        break missingId;
      }

      id = R.id.placeholder1;
      View placeholder1 = ViewBindings.findChildViewById(rootView, id);
      if (placeholder1 == null) {
        break missingId;
      }

      id = R.id.rlBanPeriod;
      RelativeLayout rlBanPeriod = ViewBindings.findChildViewById(rootView, id);
      if (rlBanPeriod == null) {
        break missingId;
      }

      id = R.id.rlBanUserByFidContainer;
      RelativeLayout rlBanUserByFidContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlBanUserByFidContainer == null) {
        break missingId;
      }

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

      id = R.id.tvPeriod;
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast requires the layout root to be a
      // LinearLayout.
      return new FragmentAdminBanMemberBinding((LinearLayout) rootView, containerContent, cpvAction,
          cpvPeriod, cpvType, placeholder1, rlBanPeriod, rlBanUserByFidContainer, toolbar,
          tvAction, tvPeriod, tvSubject, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException at bind time, before any
    // caller could dereference a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
