/*
 * Binds the fragment_iap_subscribed_plan layout, whose LinearLayout root holds seven required
 * children. Six of them are wrapped in nested bindings: four share FragmentRowItemBinding and two
 * share FragmentIndicatorBinding. Only planActionWrap stays a plain LinearLayout. Each inflate
 * overload ends in bind, which finds every child in order, wraps it and passes the results to the
 * private constructor. If any child is absent, bind throws a NullPointerException naming the first
 * missing id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentIapSubscribedPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * planAction, planDate, planName and planPlatform share one binding type. Each exposes the same
   * inner view names, but inside a different child of the root.
   */
  @NonNull
  public final FragmentRowItemBinding planAction;

  /**
   * The two indicator fields likewise share one binding type and differ only in which child view
   * they wrap.
   */
  @NonNull
  public final FragmentIndicatorBinding planActionIndicator;

  /**
   * The only child kept as a plain view instead of a nested binding.
   */
  @NonNull
  public final LinearLayout planActionWrap;

  @NonNull
  public final FragmentRowItemBinding planDate;

  @NonNull
  public final FragmentIndicatorBinding planIndicator;

  @NonNull
  public final FragmentRowItemBinding planName;

  @NonNull
  public final FragmentRowItemBinding planPlatform;

  /**
   * Private constructor; the arguments arrive from bind already null-checked and wrapped.
   */
  private FragmentIapSubscribedPlanBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentRowItemBinding planAction,
      @NonNull FragmentIndicatorBinding planActionIndicator,
      @NonNull LinearLayout planActionWrap, @NonNull FragmentRowItemBinding planDate,
      @NonNull FragmentIndicatorBinding planIndicator, @NonNull FragmentRowItemBinding planName,
      @NonNull FragmentRowItemBinding planPlatform) {
    this.rootView = rootView;
    this.planAction = planAction;
    this.planActionIndicator = planActionIndicator;
    this.planActionWrap = planActionWrap;
    this.planDate = planDate;
    this.planIndicator = planIndicator;
    this.planName = planName;
    this.planPlatform = planPlatform;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIapSubscribedPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach; the caller adds getRoot to a container later
    // if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIapSubscribedPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make matching layout params; attaching is left
    // to the addView below. Calling with attachToParent true and a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.fragment_iap_subscribed_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIapSubscribedPlanBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one jumps to the error below.
    int id;
    // id is reassigned before each lookup, so on a break it still names the child that was not
    // found.
    missingId: {
      id = R.id.planAction;
      View planAction = ViewBindings.findChildViewById(rootView, id);
      if (planAction == null) {
        break missingId;
      }
      // Wrapping happens straight after each null check, so a later missing child stops bind
      // before the remaining nested bindings are built.
      FragmentRowItemBinding binding_planAction = FragmentRowItemBinding.bind(planAction);

      id = R.id.planActionIndicator;
      View planActionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (planActionIndicator == null) {
        break missingId;
      }
      FragmentIndicatorBinding binding_planActionIndicator = FragmentIndicatorBinding.bind(planActionIndicator);

      id = R.id.planActionWrap;
      LinearLayout planActionWrap = ViewBindings.findChildViewById(rootView, id);
      if (planActionWrap == null) {
        break missingId;
      }

      id = R.id.planDate;
      View planDate = ViewBindings.findChildViewById(rootView, id);
      if (planDate == null) {
        break missingId;
      }
      FragmentRowItemBinding binding_planDate = FragmentRowItemBinding.bind(planDate);

      id = R.id.planIndicator;
      View planIndicator = ViewBindings.findChildViewById(rootView, id);
      if (planIndicator == null) {
        break missingId;
      }
      FragmentIndicatorBinding binding_planIndicator = FragmentIndicatorBinding.bind(planIndicator);

      id = R.id.planName;
      View planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }
      FragmentRowItemBinding binding_planName = FragmentRowItemBinding.bind(planName);

      id = R.id.planPlatform;
      View planPlatform = ViewBindings.findChildViewById(rootView, id);
      if (planPlatform == null) {
        break missingId;
      }
      FragmentRowItemBinding binding_planPlatform = FragmentRowItemBinding.bind(planPlatform);

      // The cast to LinearLayout fails with ClassCastException if the root passed to bind is of
      // another view type.
      return new FragmentIapSubscribedPlanBinding((LinearLayout) rootView, binding_planAction,
          binding_planActionIndicator, planActionWrap, binding_planDate, binding_planIndicator,
          binding_planName, binding_planPlatform);
    }
    // For a missing planDate, the message ends in :id/planDate, the package:type/entry form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
