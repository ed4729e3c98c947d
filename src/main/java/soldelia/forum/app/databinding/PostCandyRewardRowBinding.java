/*
 * Holds the post_candy_reward_row layout's root LinearLayout together with six child views, found
 * once by id: an avatar, a rank icon and four text views. The inflate overloads create the tree
 * and pass its root to bind. bind checks the children in declaration order and throws on the first
 * one that is absent, so a built instance never has a null field.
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

import soldelia.forum.app.AvatarView;
import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class PostCandyRewardRowBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; bind casts the root to that type, so a layout with a
   * different root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView candyRewardAvatar;

  @NonNull
  public final TextView candyRewardCount;

  @NonNull
  public final IconView candyRewardRankImg;

  @NonNull
  public final TextView candyRewardRankText;

  @NonNull
  public final TextView candyRewardUserGroup;

  @NonNull
  public final TextView candyRewardUsername;

  /**
   * Called only from bind, once all six children are known.
   */
  private PostCandyRewardRowBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView candyRewardAvatar, @NonNull TextView candyRewardCount,
      @NonNull IconView candyRewardRankImg, @NonNull TextView candyRewardRankText,
      @NonNull TextView candyRewardUserGroup, @NonNull TextView candyRewardUsername) {
    this.rootView = rootView;
    this.candyRewardAvatar = candyRewardAvatar;
    this.candyRewardCount = candyRewardCount;
    this.candyRewardRankImg = candyRewardRankImg;
    this.candyRewardRankText = candyRewardRankText;
    this.candyRewardUserGroup = candyRewardUserGroup;
    this.candyRewardUsername = candyRewardUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostCandyRewardRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null because addView is called on it.
   */
  @NonNull
  public static PostCandyRewardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters while leaving the
    // add under this method's control.
    View root = inflater.inflate(R.layout.post_candy_reward_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostCandyRewardRowBinding bind(@NonNull View rootView) {
    // On the first missing child view, the block is left with its id set.
    int id;
    // For example, if the avatar and count are found but candyRewardRankImg is not, id equals
    // R.id.candyRewardRankImg at the break, and that name goes into the exception.
    missingId: {
      id = R.id.candyRewardAvatar;
      AvatarView candyRewardAvatar = ViewBindings.findChildViewById(rootView, id);
      if (candyRewardAvatar == null) {
        break missingId;
      }

      id = R.id.candyRewardCount;
      TextView candyRewardCount = ViewBindings.findChildViewById(rootView, id);
      if (candyRewardCount == null) {
        break missingId;
      }

      id = R.id.candyRewardRankImg;
      IconView candyRewardRankImg = ViewBindings.findChildViewById(rootView, id);
      if (candyRewardRankImg == null) {
        break missingId;
      }

      id = R.id.candyRewardRankText;
      TextView candyRewardRankText = ViewBindings.findChildViewById(rootView, id);
      if (candyRewardRankText == null) {
        break missingId;
      }

      id = R.id.candyRewardUserGroup;
      TextView candyRewardUserGroup = ViewBindings.findChildViewById(rootView, id);
      if (candyRewardUserGroup == null) {
        break missingId;
      }

      id = R.id.candyRewardUsername;
      TextView candyRewardUsername = ViewBindings.findChildViewById(rootView, id);
      if (candyRewardUsername == null) {
        break missingId;
      }

      return new PostCandyRewardRowBinding((LinearLayout) rootView, candyRewardAvatar,
          candyRewardCount, candyRewardRankImg, candyRewardRankText, candyRewardUserGroup,
          candyRewardUsername);
    }
    // The id is turned into its resource name only on the failure path; an id unknown to the
    // resources raises Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
