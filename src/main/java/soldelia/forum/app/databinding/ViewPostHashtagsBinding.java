/*
 * Binds view_post_hashtags, whose root is a FlexboxLayout that is also exposed as postHashtags.
 * bind does only a null check and a cast, so the binding never searches for children. The inflate
 * overloads inflate detached, attach to parent on request, and then bind the root.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

import soldelia.forum.app.R;

public final class ViewPostHashtagsBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final FlexboxLayout postHashtags;

  private ViewPostHashtagsBinding(@NonNull FlexboxLayout rootView,
      @NonNull FlexboxLayout postHashtags) {
    this.rootView = rootView;
    this.postHashtags = postHashtags;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostHashtagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostHashtagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned root is the FlexboxLayout itself. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_post_hashtags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostHashtagsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object is stored twice, as rootView and postHashtags. A root of another type throws
    // ClassCastException here.
    FlexboxLayout postHashtags = (FlexboxLayout) rootView;

    return new ViewPostHashtagsBinding((FlexboxLayout) rootView, postHashtags);
  }
}
