/*
 * Binds the view_post_list_footer_thread_hashtags layout: a FrameLayout root containing a
 * ThreadHashTagsView and a LinearLayout called wrapperThreadHashTags. inflate builds the tree and
 * bind finds each of the two children separately from the root, so it works however they are
 * nested below it. The binding is created only when both are found; otherwise the one that is
 * missing first is reported.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.ThreadHashTagsView;

public final class ViewPostListFooterThreadHashtagsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThreadHashTagsView threadHashTags;

  @NonNull
  public final LinearLayout wrapperThreadHashTags;

  private ViewPostListFooterThreadHashtagsBinding(@NonNull FrameLayout rootView,
      @NonNull ThreadHashTagsView threadHashTags,
      @NonNull LinearLayout wrapperThreadHashTags) {
    this.rootView = rootView;
    this.threadHashTags = threadHashTags;
    this.wrapperThreadHashTags = wrapperThreadHashTags;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostListFooterThreadHashtagsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostListFooterThreadHashtagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root is returned; when attachToParent is true,
    // addView attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_post_list_footer_thread_hashtags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostListFooterThreadHashtagsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.threadHashTags;
      // findChildViewById walks the subtree under each direct child of the root, so this view is
      // found even when it sits inside the wrapper.
      ThreadHashTagsView threadHashTags = ViewBindings.findChildViewById(rootView, id);
      if (threadHashTags == null) {
        break missingId;
      }

      id = R.id.wrapperThreadHashTags;
      // This lookup starts again from the root rather than from threadHashTags, so the order of
      // the two lookups says nothing about how they are nested.
      LinearLayout wrapperThreadHashTags = ViewBindings.findChildViewById(rootView, id);
      if (wrapperThreadHashTags == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ViewPostListFooterThreadHashtagsBinding((FrameLayout) rootView, threadHashTags,
          wrapperThreadHashTags);
    }
    // For example, if the hashtag view exists but the wrapper does not, id is
    // R.id.wrapperThreadHashTags and that resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
