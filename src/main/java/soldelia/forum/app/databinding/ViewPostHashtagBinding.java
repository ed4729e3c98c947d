/*
 * Binds view_post_hashtag, whose whole layout is a single TextView. That root is also exposed as
 * postHashtag, so getRoot and postHashtag return the same object. Both inflate overloads end in
 * bind, which only null-checks and casts, so there is no missing-view path.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import soldelia.forum.app.R;

public final class ViewPostHashtagBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView postHashtag;

  private ViewPostHashtagBinding(@NonNull TextView rootView, @NonNull TextView postHashtag) {
    this.rootView = rootView;
    this.postHashtag = postHashtag;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostHashtagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostHashtagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens in the next step, and a null parent
    // fails there when attachToParent is true.
    View root = inflater.inflate(R.layout.view_post_hashtag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostHashtagBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup. A root that is not a TextView fails this cast with ClassCastException.
    TextView postHashtag = (TextView) rootView;

    return new ViewPostHashtagBinding((TextView) rootView, postHashtag);
  }
}
