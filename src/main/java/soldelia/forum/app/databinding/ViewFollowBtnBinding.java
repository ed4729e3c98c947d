/*
 * Binds the view_follow_btn layout: a FrameLayout root with one required TextView, followBtnText.
 * The root is also exposed as followBtnWrap. inflate builds the tree and passes it to bind. bind
 * finds the text view and returns the holder, or throws an exception that names the missing id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewFollowBtnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView followBtnText;

  /**
   * The same FrameLayout as rootView, so followBtnWrap and getRoot return one object.
   */
  @NonNull
  public final FrameLayout followBtnWrap;

  private ViewFollowBtnBinding(@NonNull FrameLayout rootView, @NonNull TextView followBtnText,
      @NonNull FrameLayout followBtnWrap) {
    this.rootView = rootView;
    this.followBtnText = followBtnText;
    this.followBtnWrap = followBtnWrap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFollowBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFollowBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the FrameLayout root rather than parent. The optional
    // addView follows.
    View root = inflater.inflate(R.layout.view_follow_btn, parent, false);
    // A true value with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFollowBtnBinding bind(@NonNull View rootView) {
    // Breaks out of missingId holding the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.followBtnText;
      TextView followBtnText = ViewBindings.findChildViewById(rootView, id);
      if (followBtnText == null) {
        break missingId;
      }

      // Taken from the root, not looked up, since the lookup searches only below rootView. A root
      // that is not a FrameLayout throws ClassCastException here.
      FrameLayout followBtnWrap = (FrameLayout) rootView;

      return new ViewFollowBtnBinding((FrameLayout) rootView, followBtnText, followBtnWrap);
    }
    // id still holds R.id.followBtnText, the only id this method looks up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
