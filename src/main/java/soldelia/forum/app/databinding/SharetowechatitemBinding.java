/*
 * Binds the sharetowechatitem layout, a LinearLayout root with an ImageView, an IconView and a
 * TextView, to typed fields. The inflate overloads create the view tree from that layout and pass
 * its root to bind. bind looks up the three ids in order and returns the binding only when all are
 * found; otherwise it throws NullPointerException naming the first missing id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class SharetowechatitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView shareToWeChatItemImageView;

  /**
   * Typed as the app's own IconView, so the generic lookup result is cast to IconView on
   * assignment; a view with this id of another class fails there with ClassCastException.
   */
  @NonNull
  public final IconView shareToWeChatItemImageViewIcon;

  @NonNull
  public final TextView shareToWeChatItemTextView;

  private SharetowechatitemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView shareToWeChatItemImageView,
      @NonNull IconView shareToWeChatItemImageViewIcon,
      @NonNull TextView shareToWeChatItemTextView) {
    this.rootView = rootView;
    this.shareToWeChatItemImageView = shareToWeChatItemImageView;
    this.shareToWeChatItemImageViewIcon = shareToWeChatItemImageViewIcon;
    this.shareToWeChatItemTextView = shareToWeChatItemTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharetowechatitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only guides layout params during inflation. Attaching is a separate addView, so true
   * with a null parent throws, and bind runs only after attaching.
   */
  @NonNull
  public static SharetowechatitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sharetowechatitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharetowechatitemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.shareToWeChatItemImageView;
      ImageView shareToWeChatItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareToWeChatItemImageView == null) {
        break missingId;
      }

      id = R.id.shareToWeChatItemImageViewIcon;
      IconView shareToWeChatItemImageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareToWeChatItemImageViewIcon == null) {
        break missingId;
      }

      id = R.id.shareToWeChatItemTextView;
      TextView shareToWeChatItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (shareToWeChatItemTextView == null) {
        break missingId;
      }

      return new SharetowechatitemBinding((LinearLayout) rootView, shareToWeChatItemImageView,
          shareToWeChatItemImageViewIcon, shareToWeChatItemTextView);
    }
    // getResourceName gives the id's full package:type/entry name, which concat appends to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
