/*
 * Inflates or wraps the sub-forum section layout and keeps typed references to its five child
 * views, so callers skip repeated id lookups. Both inflate overloads end in bind. bind finds every
 * child in a fixed order and fails on the first missing one, so a built instance never holds a
 * null field.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.GridViewForScrollView;

/**
 * A view binding wrapper class for view_thread_sub_forum.xml
 */
public final class ViewThreadSubForumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridViewForScrollView gvSubForum;

  @NonNull
  public final TextView lblSubForum;

  @NonNull
  public final FrameLayout loFooterSubForum;

  @NonNull
  public final IconView loFooterSubForumIcon;

  @NonNull
  public final LinearLayout subforumSectionWrapper;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ViewThreadSubForumBinding(@NonNull LinearLayout rootView,
      @NonNull GridViewForScrollView gvSubForum, @NonNull TextView lblSubForum,
      @NonNull FrameLayout loFooterSubForum, @NonNull IconView loFooterSubForumIcon,
      @NonNull LinearLayout subforumSectionWrapper) {
    this.rootView = rootView;
    this.gvSubForum = gvSubForum;
    this.lblSubForum = lblSubForum;
    this.loFooterSubForum = loFooterSubForum;
    this.loFooterSubForumIcon = loFooterSubForumIcon;
    this.subforumSectionWrapper = subforumSectionWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewThreadSubForumBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewThreadSubForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent without
    // adding the view; adding happens on the next lines only when asked.
    View root = inflater.inflate(R.layout.view_thread_sub_forum, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewThreadSubForumBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the view that was
    // not found, skipping the constructor. With lblSubForum missing, the error names lblSubForum
    // even if later views are also absent.
    missingId: {
      id = R.id.gvSubForum;
      GridViewForScrollView gvSubForum = ViewBindings.findChildViewById(rootView, id);
      if (gvSubForum == null) {
        break missingId;
      }

      id = R.id.lblSubForum;
      TextView lblSubForum = ViewBindings.findChildViewById(rootView, id);
      if (lblSubForum == null) {
        break missingId;
      }

      id = R.id.loFooterSubForum;
      FrameLayout loFooterSubForum = ViewBindings.findChildViewById(rootView, id);
      if (loFooterSubForum == null) {
        break missingId;
      }

      id = R.id.loFooterSubForumIcon;
      IconView loFooterSubForumIcon = ViewBindings.findChildViewById(rootView, id);
      if (loFooterSubForumIcon == null) {
        break missingId;
      }

      id = R.id.subforumSectionWrapper;
      LinearLayout subforumSectionWrapper = ViewBindings.findChildViewById(rootView, id);
      if (subforumSectionWrapper == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new ViewThreadSubForumBinding((LinearLayout) rootView, gvSubForum, lblSubForum,
          loFooterSubForum, loFooterSubForumIcon, subforumSectionWrapper);
    }
    // getResourceName gives the full name, such as package:id/loFooterSubForum, so the message
    // points at the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
