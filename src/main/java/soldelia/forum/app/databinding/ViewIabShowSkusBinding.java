/*
 * Binds the view_iab_show_skus layout, which is inflated straight into a parent the caller
 * supplies, so the binding's root is that parent rather than a view from the layout. bind collects
 * a RecyclerView, three TextViews and a nested ViewSubscriptionBenefitsBinding, checking each id
 * in turn. The first missing id stops the search and is reported in the thrown exception.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewIabShowSkusBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever ViewGroup was passed to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final ViewSubscriptionBenefitsBinding subscriptionBenefits;

  @NonNull
  public final TextView tvShowSkusDesc;

  @NonNull
  public final TextView tvShowSkusRemark;

  @NonNull
  public final TextView tvShowSkusSubject;

  private ViewIabShowSkusBinding(@NonNull View rootView, @NonNull RecyclerView rvList,
      @NonNull ViewSubscriptionBenefitsBinding subscriptionBenefits,
      @NonNull TextView tvShowSkusDesc, @NonNull TextView tvShowSkusRemark,
      @NonNull TextView tvShowSkusSubject) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.subscriptionBenefits = subscriptionBenefits;
    this.tvShowSkusDesc = tvShowSkusDesc;
    this.tvShowSkusRemark = tvShowSkusRemark;
    this.tvShowSkusSubject = tvShowSkusSubject;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIabShowSkusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the layout's views to parent, so
    // bind(parent) then finds them among parent's children. Calling this twice on one parent adds
    // the views again.
    inflater.inflate(R.layout.view_iab_show_skus, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewIabShowSkusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order: rvList, then subscriptionBenefits, then the three TextViews.
      // If several views are absent, the message names the first.
      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.subscriptionBenefits;
      View subscriptionBenefits = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBenefits == null) {
        break missingId;
      }
      // The included view is bound by its own class. Any exception thrown there propagates from
      // this line and bypasses the id-name message below.
      ViewSubscriptionBenefitsBinding binding_subscriptionBenefits = ViewSubscriptionBenefitsBinding.bind(subscriptionBenefits);

      id = R.id.tvShowSkusDesc;
      TextView tvShowSkusDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvShowSkusDesc == null) {
        break missingId;
      }

      id = R.id.tvShowSkusRemark;
      TextView tvShowSkusRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvShowSkusRemark == null) {
        break missingId;
      }

      id = R.id.tvShowSkusSubject;
      TextView tvShowSkusSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvShowSkusSubject == null) {
        break missingId;
      }

      return new ViewIabShowSkusBinding(rootView, rvList, binding_subscriptionBenefits,
          tvShowSkusDesc, tvShowSkusRemark, tvShowSkusSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
