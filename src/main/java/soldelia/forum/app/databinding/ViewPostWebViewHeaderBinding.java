/*
 * Binds the post header layout to typed references for an avatar, a follow button, a post info
 * view and a more button. The LinearLayout root also serves as the postHeader field. The inflate
 * overloads create the layout and hand it to bind. bind finds each required child by id and throws
 * if any is missing, so a binding exists only when all four children are present.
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

import soldelia.forum.app.AvatarView;
import soldelia.forum.app.FollowBtnView;
import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.app.post.PostInfoView;

public final class ViewPostWebViewHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView postAvatarView;

  @NonNull
  public final FollowBtnView postFollow;

  @NonNull
  public final LinearLayout postHeader;

  @NonNull
  public final PostInfoView postInfoView;

  @NonNull
  public final IconView postMoreBtn;

  private ViewPostWebViewHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView postAvatarView, @NonNull FollowBtnView postFollow,
      @NonNull LinearLayout postHeader, @NonNull PostInfoView postInfoView,
      @NonNull IconView postMoreBtn) {
    this.rootView = rootView;
    this.postAvatarView = postAvatarView;
    this.postFollow = postFollow;
    this.postHeader = postHeader;
    this.postInfoView = postInfoView;
    this.postMoreBtn = postMoreBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostWebViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostWebViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so parent only supplies layout params and does not receive the
    // view. The addView below attaches it only on request, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.view_post_web_view_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostWebViewHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so a break leaves it set to the first absent child.
    // For example, with the avatar present but the follow button absent, id is R.id.postFollow and
    // later lookups never run.
    missingId: {
      id = R.id.postAvatarView;
      AvatarView postAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (postAvatarView == null) {
        break missingId;
      }

      id = R.id.postFollow;
      FollowBtnView postFollow = ViewBindings.findChildViewById(rootView, id);
      if (postFollow == null) {
        break missingId;
      }

      // postHeader is the root view itself rather than a child lookup. It can never trigger the
      // missing-id path, and getRoot and postHeader return the same object.
      LinearLayout postHeader = (LinearLayout) rootView;

      id = R.id.postInfoView;
      PostInfoView postInfoView = ViewBindings.findChildViewById(rootView, id);
      if (postInfoView == null) {
        break missingId;
      }

      id = R.id.postMoreBtn;
      IconView postMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (postMoreBtn == null) {
        break missingId;
      }

      return new ViewPostWebViewHeaderBinding((LinearLayout) rootView, postAvatarView, postFollow,
          postHeader, postInfoView, postMoreBtn);
    }
    // This line is reached only through a break, never after a successful return. getResourceName
    // turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
