/*
 * Wraps the inflated thread header of a post screen and gives callers typed references to its
 * title, admin controls, action icons with their text labels, banner, highlights view and a nested
 * overlay binding. Callers use one of the two inflate overloads or pass an already inflated view
 * to bind. Both routes end in bind, which looks up each child by ID and builds the instance
 * through the private constructor. All fields are final and set once, so the binding reflects the
 * view tree as it stood at bind time.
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
import soldelia.forum.app.SuicideBanner;
import soldelia.forum.app.donate.ThreadHighlightsView;

public final class ViewPostWebViewThreadHeaderBinding implements ViewBinding {
  /**
   * The same view passed to bind, cast to FrameLayout there, and reached by callers through
   * getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView postAdminBtn;

  @NonNull
  public final LinearLayout postAdminWrap;

  @NonNull
  public final LinearLayout postBookmarkIcon;

  @NonNull
  public final TextView postBookmarkIconText;

  @NonNull
  public final LinearLayout postImgIcon;

  @NonNull
  public final TextView postImgIconText;

  @NonNull
  public final IconView postModIcon;

  @NonNull
  public final IconView postRateIcon;

  @NonNull
  public final LinearLayout postReplyIcon;

  @NonNull
  public final TextView postReplyIconText;

  @NonNull
  public final LinearLayout postShareIcon;

  @NonNull
  public final TextView postShareIconText;

  @NonNull
  public final TextView postTitle;

  @NonNull
  public final LinearLayout postViewIcon;

  @NonNull
  public final TextView postViewIconText;

  @NonNull
  public final SuicideBanner suicideBanner;

  /**
   * A binding rather than a raw view: bind runs FragmentOverlayBinding.bind on the overlay child,
   * so the overlay's inner views are resolved while this header is bound.
   */
  @NonNull
  public final FragmentOverlayBinding threadHeaderOverlay;

  @NonNull
  public final ThreadHighlightsView threadHighlightsView;

  private ViewPostWebViewThreadHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView postAdminBtn, @NonNull LinearLayout postAdminWrap,
      @NonNull LinearLayout postBookmarkIcon, @NonNull TextView postBookmarkIconText,
      @NonNull LinearLayout postImgIcon, @NonNull TextView postImgIconText,
      @NonNull IconView postModIcon, @NonNull IconView postRateIcon,
      @NonNull LinearLayout postReplyIcon, @NonNull TextView postReplyIconText,
      @NonNull LinearLayout postShareIcon, @NonNull TextView postShareIconText,
      @NonNull TextView postTitle, @NonNull LinearLayout postViewIcon,
      @NonNull TextView postViewIconText, @NonNull SuicideBanner suicideBanner,
      @NonNull FragmentOverlayBinding threadHeaderOverlay,
      @NonNull ThreadHighlightsView threadHighlightsView) {
    this.rootView = rootView;
    this.postAdminBtn = postAdminBtn;
    this.postAdminWrap = postAdminWrap;
    this.postBookmarkIcon = postBookmarkIcon;
    this.postBookmarkIconText = postBookmarkIconText;
    this.postImgIcon = postImgIcon;
    this.postImgIconText = postImgIconText;
    this.postModIcon = postModIcon;
    this.postRateIcon = postRateIcon;
    this.postReplyIcon = postReplyIcon;
    this.postReplyIconText = postReplyIconText;
    this.postShareIcon = postShareIcon;
    this.postShareIconText = postShareIconText;
    this.postTitle = postTitle;
    this.postViewIcon = postViewIcon;
    this.postViewIconText = postViewIconText;
    this.suicideBanner = suicideBanner;
    this.threadHeaderOverlay = threadHeaderOverlay;
    this.threadHighlightsView = threadHighlightsView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostWebViewThreadHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostWebViewThreadHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the header root rather than the parent, while the
    // parent still supplies layout params. Attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.view_post_web_view_thread_header, parent, false);
    if (attachToParent) {
      // Runs after inflation, so the parent receives the fully built header. With attachToParent
      // true, parent must be non-null for this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostWebViewThreadHeaderBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw below, so
    // the block ends either with a binding or with that exception.
    missingId: {
      id = R.id.postAdminBtn;
      TextView postAdminBtn = ViewBindings.findChildViewById(rootView, id);
      if (postAdminBtn == null) {
        break missingId;
      }

      id = R.id.postAdminWrap;
      LinearLayout postAdminWrap = ViewBindings.findChildViewById(rootView, id);
      if (postAdminWrap == null) {
        break missingId;
      }

      id = R.id.postBookmarkIcon;
      LinearLayout postBookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (postBookmarkIcon == null) {
        break missingId;
      }

      id = R.id.postBookmarkIconText;
      TextView postBookmarkIconText = ViewBindings.findChildViewById(rootView, id);
      if (postBookmarkIconText == null) {
        break missingId;
      }

      id = R.id.postImgIcon;
      LinearLayout postImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (postImgIcon == null) {
        break missingId;
      }

      id = R.id.postImgIconText;
      TextView postImgIconText = ViewBindings.findChildViewById(rootView, id);
      if (postImgIconText == null) {
        break missingId;
      }

      id = R.id.postModIcon;
      IconView postModIcon = ViewBindings.findChildViewById(rootView, id);
      if (postModIcon == null) {
        break missingId;
      }

      id = R.id.postRateIcon;
      IconView postRateIcon = ViewBindings.findChildViewById(rootView, id);
      if (postRateIcon == null) {
        break missingId;
      }

      id = R.id.postReplyIcon;
      LinearLayout postReplyIcon = ViewBindings.findChildViewById(rootView, id);
      if (postReplyIcon == null) {
        break missingId;
      }

      id = R.id.postReplyIconText;
      TextView postReplyIconText = ViewBindings.findChildViewById(rootView, id);
      if (postReplyIconText == null) {
        break missingId;
      }

      id = R.id.postShareIcon;
      LinearLayout postShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (postShareIcon == null) {
        break missingId;
      }

      id = R.id.postShareIconText;
      TextView postShareIconText = ViewBindings.findChildViewById(rootView, id);
      if (postShareIconText == null) {
        break missingId;
      }

      id = R.id.postTitle;
      TextView postTitle = ViewBindings.findChildViewById(rootView, id);
      if (postTitle == null) {
        break missingId;
      }

      id = R.id.postViewIcon;
      LinearLayout postViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (postViewIcon == null) {
        break missingId;
      }

      id = R.id.postViewIconText;
      TextView postViewIconText = ViewBindings.findChildViewById(rootView, id);
      if (postViewIconText == null) {
        break missingId;
      }

      id = R.id.suicideBanner;
      SuicideBanner suicideBanner = ViewBindings.findChildViewById(rootView, id);
      if (suicideBanner == null) {
        break missingId;
      }

      id = R.id.threadHeaderOverlay;
      View threadHeaderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (threadHeaderOverlay == null) {
        break missingId;
      }
      // Runs before threadHighlightsView is looked up, so a failure inside the overlay's own bind
      // surfaces from this call before the last ID is checked.
      FragmentOverlayBinding binding_threadHeaderOverlay = FragmentOverlayBinding.bind(threadHeaderOverlay);

      id = R.id.threadHighlightsView;
      ThreadHighlightsView threadHighlightsView = ViewBindings.findChildViewById(rootView, id);
      if (threadHighlightsView == null) {
        break missingId;
      }

      // The cast expects the inflated root to be a FrameLayout. Any other root type fails here
      // with ClassCastException, after every child was found.
      return new ViewPostWebViewThreadHeaderBinding((FrameLayout) rootView, postAdminBtn,
          postAdminWrap, postBookmarkIcon, postBookmarkIconText, postImgIcon, postImgIconText,
          postModIcon, postRateIcon, postReplyIcon, postReplyIconText, postShareIcon,
          postShareIconText, postTitle, postViewIcon, postViewIconText, suicideBanner,
          binding_threadHeaderOverlay, threadHighlightsView);
    }
    // Turns the numeric ID from the last assignment into its resource name, so the message names a
    // layout ID rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
