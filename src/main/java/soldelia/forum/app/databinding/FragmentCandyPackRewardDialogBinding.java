/*
 * Gives the candy pack reward dialog typed access to its animation view, title, description and
 * two buttons. inflate creates the layout and hands the root to bind. bind checks five child IDs
 * in order and throws on the first one absent. The two button slots each get their own BtnBinding,
 * so both use the same binding type but remain separate objects over separate views.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import soldelia.forum.app.R;

public final class FragmentCandyPackRewardDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView candyDialogAnimationView;

  @NonNull
  public final TextView candyDialogDesc;

  @NonNull
  public final BtnBinding candyDialogPriBtn;

  @NonNull
  public final BtnBinding candyDialogSecBtn;

  @NonNull
  public final TextView candyDialogTitle;

  private FragmentCandyPackRewardDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView candyDialogAnimationView, @NonNull TextView candyDialogDesc,
      @NonNull BtnBinding candyDialogPriBtn, @NonNull BtnBinding candyDialogSecBtn,
      @NonNull TextView candyDialogTitle) {
    this.rootView = rootView;
    this.candyDialogAnimationView = candyDialogAnimationView;
    this.candyDialogDesc = candyDialogDesc;
    this.candyDialogPriBtn = candyDialogPriBtn;
    this.candyDialogSecBtn = candyDialogSecBtn;
    this.candyDialogTitle = candyDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCandyPackRewardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCandyPackRewardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's root, not the parent.
    // Attaching is done by hand afterwards when requested.
    View root = inflater.inflate(R.layout.fragment_candy_pack_reward_dialog, parent, false);
    // When this flag is true, parent must not be null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCandyPackRewardDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block turns every null lookup into a jump to the shared error path after it, so
    // each check needs only a break.
    missingId: {
      id = R.id.candyDialogAnimationView;
      LottieAnimationView candyDialogAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogAnimationView == null) {
        break missingId;
      }

      id = R.id.candyDialogDesc;
      TextView candyDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogDesc == null) {
        break missingId;
      }

      id = R.id.candyDialogPriBtn;
      // The button slot is looked up as a plain View and then wrapped by BtnBinding.bind. The null
      // check runs first, so bind never receives null.
      View candyDialogPriBtn = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogPriBtn == null) {
        break missingId;
      }
      BtnBinding binding_candyDialogPriBtn = BtnBinding.bind(candyDialogPriBtn);

      id = R.id.candyDialogSecBtn;
      View candyDialogSecBtn = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogSecBtn == null) {
        break missingId;
      }
      BtnBinding binding_candyDialogSecBtn = BtnBinding.bind(candyDialogSecBtn);

      id = R.id.candyDialogTitle;
      TextView candyDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new FragmentCandyPackRewardDialogBinding((LinearLayout) rootView,
          candyDialogAnimationView, candyDialogDesc, binding_candyDialogPriBtn,
          binding_candyDialogSecBtn, candyDialogTitle);
    }
    // getResourceName turns the failing int ID back into its resource name. For example, a missing
    // secondary button yields a message ending in package:id/candyDialogSecBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
