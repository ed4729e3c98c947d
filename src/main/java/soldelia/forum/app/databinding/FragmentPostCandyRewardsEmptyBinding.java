/*
 * Wraps the fragment_post_candy_rewards_empty layout, keeping its LinearLayout root, a
 * PostCandyBtnView and a TextView as final fields. Either inflate overload builds the tree and
 * calls bind. bind finds the two child views by id and stops with a NullPointerException naming
 * the first one absent.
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

import soldelia.forum.app.R;
import soldelia.forum.app.donate.PostCandyBtnView;

public final class FragmentPostCandyRewardsEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PostCandyBtnView postCandyBtnView;

  @NonNull
  public final TextView postCandyRewardsText;

  private FragmentPostCandyRewardsEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull PostCandyBtnView postCandyBtnView, @NonNull TextView postCandyRewardsText) {
    this.rootView = rootView;
    this.postCandyBtnView = postCandyBtnView;
    this.postCandyRewardsText = postCandyRewardsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostCandyRewardsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true parent must be non-null; the root is added to it after inflation,
   * so bind always receives the inflated root and not parent.
   */
  @NonNull
  public static FragmentPostCandyRewardsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_candy_rewards_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * postCandyBtnView is checked first, so if both children are absent the message names
   * postCandyBtnView; rootView must be a LinearLayout for the final cast.
   */
  @NonNull
  public static FragmentPostCandyRewardsEmptyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the error below.
    int id;
    missingId: {
      id = R.id.postCandyBtnView;
      PostCandyBtnView postCandyBtnView = ViewBindings.findChildViewById(rootView, id);
      if (postCandyBtnView == null) {
        break missingId;
      }

      id = R.id.postCandyRewardsText;
      TextView postCandyRewardsText = ViewBindings.findChildViewById(rootView, id);
      if (postCandyRewardsText == null) {
        break missingId;
      }

      return new FragmentPostCandyRewardsEmptyBinding((LinearLayout) rootView, postCandyBtnView,
          postCandyRewardsText);
    }
    // getResourceName resolves the integer id held at the break into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
