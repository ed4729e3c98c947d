/*
 * Binds the fragment_iap_subscribed_plans_header layout: a LinearLayout root with one required
 * LinearLayout child, headerWarningWrap. Both inflate overloads hand the inflated root to bind,
 * which checks for that child and then builds the instance.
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

public final class FragmentIapSubscribedPlansHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child this binding tracks; other views in the layout, if any, are not exposed here.
   */
  @NonNull
  public final LinearLayout headerWarningWrap;

  private FragmentIapSubscribedPlansHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerWarningWrap) {
    this.rootView = rootView;
    this.headerWarningWrap = headerWarningWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIapSubscribedPlansHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout params come only from the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIapSubscribedPlansHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_iap_subscribed_plans_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIapSubscribedPlansHeaderBinding bind(@NonNull View rootView) {
    // With only one child, no labeled block is needed: the lookup is checked directly and the
    // error is thrown in place.
    int id = R.id.headerWarningWrap;
    LinearLayout headerWarningWrap = ViewBindings.findChildViewById(rootView, id);
    if (headerWarningWrap == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if rootView is not a LinearLayout.
    return new FragmentIapSubscribedPlansHeaderBinding((LinearLayout) rootView, headerWarningWrap);
  }
}
