/*
 * Binds view_post_candy_btn, a LinearLayout root holding a LottieAnimationView, an ImageView and a
 * TextView. bind looks those three up in order and throws on the first one absent. The root itself
 * is reused as postCandyBtnWrap, so that field and getRoot return the same LinearLayout. The
 * inflate overloads inflate detached, attach to parent on request, and then call bind.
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

import com.airbnb.lottie.LottieAnimationView;

import soldelia.forum.app.R;

public final class ViewPostCandyBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final TextView postCandyBtnText;

  /**
   * Same object as rootView; bind assigns both from the root rather than from a lookup.
   */
  @NonNull
  public final LinearLayout postCandyBtnWrap;

  private ViewPostCandyBtnBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView imgView,
      @NonNull TextView postCandyBtnText, @NonNull LinearLayout postCandyBtnWrap) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.imgView = imgView;
    this.postCandyBtnText = postCandyBtnText;
    this.postCandyBtnWrap = postCandyBtnWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostCandyBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from a
    // parent and the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostCandyBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent fails in addView. Otherwise the inflated root is
    // returned unattached.
    View root = inflater.inflate(R.layout.view_post_candy_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostCandyBtnBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.animationView;
      // The type is checked at this assignment; a view with this id that is not a
      // LottieAnimationView throws ClassCastException rather than the missing-view exception.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.postCandyBtnText;
      TextView postCandyBtnText = ViewBindings.findChildViewById(rootView, id);
      if (postCandyBtnText == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so only animationView, imgView and postCandyBtnText
      // can reach the throw below.
      LinearLayout postCandyBtnWrap = (LinearLayout) rootView;

      return new ViewPostCandyBtnBinding((LinearLayout) rootView, animationView, imgView,
          postCandyBtnText, postCandyBtnWrap);
    }
    // Example: if imgView is absent, animationView was already found and the message names
    // imgView, while postCandyBtnText is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
