/*
 * Binds the layout for a single post shown in a web view. inflate builds the tree from its
 * resource, and bind finds these views beneath the root: the web view, its header and footer, the
 * poll and selection areas, and the group of violation and reminder views. bind then returns one
 * holder, or throws with the name of the first view that is absent. The root is both what getRoot
 * returns and the public postWrap field. The holder keeps nothing but these references, fixed at
 * construction.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.app.post.PostFooterView;
import soldelia.forum.app.post.PostWebView;
import soldelia.forum.app.post.PostWebViewHeaderView;

/**
 * Every field is final and set once by the private constructor, which runs only after all fourteen
 * lookups have succeeded.
 */
public final class FragmentPostWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PostWebView postWebView;

  @NonNull
  public final PostFooterView postWebViewFooterView;

  @NonNull
  public final PostWebViewHeaderView postWebViewHeaderView;

  @NonNull
  public final LinearLayout postWebViewPollWrap;

  @NonNull
  public final ImageView postWebViewSelectImg;

  @NonNull
  public final FrameLayout postWebViewSelectWrap;

  @NonNull
  public final IconView postWebViewViolationIcon;

  @NonNull
  public final TextView postWebViewViolationIndicator;

  @NonNull
  public final TextView postWebViewViolationPostInfo;

  @NonNull
  public final TextView postWebViewViolationPostNo;

  @NonNull
  public final TextView postWebViewViolationRemindMsg;

  @NonNull
  public final LinearLayout postWebViewViolationRemindWrap;

  @NonNull
  public final LinearLayout postWebViewViolationWrap;

  @NonNull
  public final LinearLayout postWebViewWrap;

  /**
   * Holds the same ConstraintLayout as rootView, exposed as a public field while rootView stays
   * private.
   */
  @NonNull
  public final ConstraintLayout postWrap;

  /**
   * The arguments follow the field order; bind passes the root cast twice, once as rootView and
   * once as postWrap.
   */
  private FragmentPostWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PostWebView postWebView, @NonNull PostFooterView postWebViewFooterView,
      @NonNull PostWebViewHeaderView postWebViewHeaderView,
      @NonNull LinearLayout postWebViewPollWrap, @NonNull ImageView postWebViewSelectImg,
      @NonNull FrameLayout postWebViewSelectWrap, @NonNull IconView postWebViewViolationIcon,
      @NonNull TextView postWebViewViolationIndicator,
      @NonNull TextView postWebViewViolationPostInfo,
      @NonNull TextView postWebViewViolationPostNo,
      @NonNull TextView postWebViewViolationRemindMsg,
      @NonNull LinearLayout postWebViewViolationRemindWrap,
      @NonNull LinearLayout postWebViewViolationWrap, @NonNull LinearLayout postWebViewWrap,
      @NonNull ConstraintLayout postWrap) {
    this.rootView = rootView;
    this.postWebView = postWebView;
    this.postWebViewFooterView = postWebViewFooterView;
    this.postWebViewHeaderView = postWebViewHeaderView;
    this.postWebViewPollWrap = postWebViewPollWrap;
    this.postWebViewSelectImg = postWebViewSelectImg;
    this.postWebViewSelectWrap = postWebViewSelectWrap;
    this.postWebViewViolationIcon = postWebViewViolationIcon;
    this.postWebViewViolationIndicator = postWebViewViolationIndicator;
    this.postWebViewViolationPostInfo = postWebViewViolationPostInfo;
    this.postWebViewViolationPostNo = postWebViewViolationPostNo;
    this.postWebViewViolationRemindMsg = postWebViewViolationRemindMsg;
    this.postWebViewViolationRemindWrap = postWebViewViolationRemindWrap;
    this.postWebViewViolationWrap = postWebViewViolationWrap;
    this.postWebViewWrap = postWebViewWrap;
    this.postWrap = postWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object as postWrap.
    return rootView;
  }

  @NonNull
  public static FragmentPostWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no container layout params and the
    // caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to give the root matching layout params; it is never attached during
    // inflation itself.
    View root = inflater.inflate(R.layout.fragment_post_web_view, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which needs a non-null parent; because bind runs
      // afterward, a failed bind leaves the root already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostWebViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported below.
    int id;
    // Each id is set before its lookup and kept through the break. For example, if both
    // postWebViewPollWrap and postWebViewWrap are missing, id is R.id.postWebViewPollWrap at the
    // break, so that name is the one reported.
    missingId: {
      id = R.id.postWebView;
      // Lookups search only below rootView, so the root itself cannot satisfy any of the fourteen
      // searches.
      PostWebView postWebView = ViewBindings.findChildViewById(rootView, id);
      if (postWebView == null) {
        break missingId;
      }

      id = R.id.postWebViewFooterView;
      PostFooterView postWebViewFooterView = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewFooterView == null) {
        break missingId;
      }

      id = R.id.postWebViewHeaderView;
      PostWebViewHeaderView postWebViewHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewHeaderView == null) {
        break missingId;
      }

      id = R.id.postWebViewPollWrap;
      LinearLayout postWebViewPollWrap = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewPollWrap == null) {
        break missingId;
      }

      id = R.id.postWebViewSelectImg;
      ImageView postWebViewSelectImg = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewSelectImg == null) {
        break missingId;
      }

      id = R.id.postWebViewSelectWrap;
      FrameLayout postWebViewSelectWrap = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewSelectWrap == null) {
        break missingId;
      }

      id = R.id.postWebViewViolationIcon;
      IconView postWebViewViolationIcon = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewViolationIcon == null) {
        break missingId;
      }

      id = R.id.postWebViewViolationIndicator;
      TextView postWebViewViolationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewViolationIndicator == null) {
        break missingId;
      }

      id = R.id.postWebViewViolationPostInfo;
      TextView postWebViewViolationPostInfo = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewViolationPostInfo == null) {
        break missingId;
      }

      id = R.id.postWebViewViolationPostNo;
      TextView postWebViewViolationPostNo = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewViolationPostNo == null) {
        break missingId;
      }

      id = R.id.postWebViewViolationRemindMsg;
      TextView postWebViewViolationRemindMsg = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewViolationRemindMsg == null) {
        break missingId;
      }

      id = R.id.postWebViewViolationRemindWrap;
      LinearLayout postWebViewViolationRemindWrap = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewViolationRemindWrap == null) {
        break missingId;
      }

      id = R.id.postWebViewViolationWrap;
      LinearLayout postWebViewViolationWrap = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewViolationWrap == null) {
        break missingId;
      }

      id = R.id.postWebViewWrap;
      LinearLayout postWebViewWrap = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewWrap == null) {
        break missingId;
      }

      // Not looked up: this is the root itself, so it needs no null check, but the cast throws
      // ClassCastException if the root is another type.
      ConstraintLayout postWrap = (ConstraintLayout) rootView;

      return new FragmentPostWebViewBinding((ConstraintLayout) rootView, postWebView,
          postWebViewFooterView, postWebViewHeaderView, postWebViewPollWrap, postWebViewSelectImg,
          postWebViewSelectWrap, postWebViewViolationIcon, postWebViewViolationIndicator,
          postWebViewViolationPostInfo, postWebViewViolationPostNo, postWebViewViolationRemindMsg,
          postWebViewViolationRemindWrap, postWebViewViolationWrap, postWebViewWrap, postWrap);
    }
    // Reached only through a break; the resource name comes from the id of the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
