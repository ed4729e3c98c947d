/*
 * Binds the paging layout, rooted at a LinearLayout, to typed references for thirteen child views.
 * These are a new-post floating action button, and the pageControl frame with close, first, last,
 * previous, next and mode controls plus an editable page field. They also include the
 * pageIndicator flexbox with current and total page labels, and the pageIndicatorWrap layout. Both
 * inflate overloads end in bind, which resolves every child by id in a fixed order and throws on
 * the first one missing. A binding is returned only when the layout holds all thirteen ids with
 * matching view classes.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import soldelia.forum.app.R;
import soldelia.forum.ui.NewPostFloatingActionButton;

public final class ViewPostWebViewPageIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as the app's NewPostFloatingActionButton. A different view class under id
   * fab fails the assignment cast inside bind with a ClassCastException, rather than taking the
   * missing-id path.
   */
  @NonNull
  public final NewPostFloatingActionButton fab;

  @NonNull
  public final FrameLayout pageControl;

  @NonNull
  public final ImageView pageControlClose;

  /**
   * This is the only EditText in the binding and the one child that accepts typed input. The other
   * page controls are TextViews and ImageViews.
   */
  @NonNull
  public final EditText pageControlEditPage;

  @NonNull
  public final TextView pageControlFirstPage;

  @NonNull
  public final TextView pageControlLastPage;

  @NonNull
  public final TextView pageControlMode;

  @NonNull
  public final ImageView pageControlNextPage;

  @NonNull
  public final ImageView pageControlPrevPage;

  /**
   * The indicator is a FlexboxLayout from the flexbox library, so the layout must declare that
   * class under id pageIndicator for the lookup to type-check.
   */
  @NonNull
  public final FlexboxLayout pageIndicator;

  @NonNull
  public final TextView pageIndicatorCurrentPage;

  @NonNull
  public final TextView pageIndicatorTotalPage;

  /**
   * This view is found as a child by id, not taken from the root. It must therefore be a
   * descendant distinct from the LinearLayout returned by getRoot.
   */
  @NonNull
  public final LinearLayout pageIndicatorWrap;

  private ViewPostWebViewPageIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull NewPostFloatingActionButton fab, @NonNull FrameLayout pageControl,
      @NonNull ImageView pageControlClose, @NonNull EditText pageControlEditPage,
      @NonNull TextView pageControlFirstPage, @NonNull TextView pageControlLastPage,
      @NonNull TextView pageControlMode, @NonNull ImageView pageControlNextPage,
      @NonNull ImageView pageControlPrevPage, @NonNull FlexboxLayout pageIndicator,
      @NonNull TextView pageIndicatorCurrentPage, @NonNull TextView pageIndicatorTotalPage,
      @NonNull LinearLayout pageIndicatorWrap) {
    this.rootView = rootView;
    this.fab = fab;
    this.pageControl = pageControl;
    this.pageControlClose = pageControlClose;
    this.pageControlEditPage = pageControlEditPage;
    this.pageControlFirstPage = pageControlFirstPage;
    this.pageControlLastPage = pageControlLastPage;
    this.pageControlMode = pageControlMode;
    this.pageControlNextPage = pageControlNextPage;
    this.pageControlPrevPage = pageControlPrevPage;
    this.pageIndicator = pageIndicator;
    this.pageIndicatorCurrentPage = pageIndicatorCurrentPage;
    this.pageIndicatorTotalPage = pageIndicatorTotalPage;
    this.pageIndicatorWrap = pageIndicatorWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostWebViewPageIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostWebViewPageIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so parent only shapes layout params. When
    // attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.view_post_web_view_page_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostWebViewPageIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns thirteen null checks into one failure path. If fab and pageControl
    // are found but pageControlClose is not, id holds R.id.pageControlClose at the break. The
    // remaining ten lookups are skipped, and the message names pageControlClose.
    missingId: {
      id = R.id.fab;
      NewPostFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.pageControl;
      FrameLayout pageControl = ViewBindings.findChildViewById(rootView, id);
      if (pageControl == null) {
        break missingId;
      }

      id = R.id.pageControlClose;
      ImageView pageControlClose = ViewBindings.findChildViewById(rootView, id);
      if (pageControlClose == null) {
        break missingId;
      }

      id = R.id.pageControlEditPage;
      EditText pageControlEditPage = ViewBindings.findChildViewById(rootView, id);
      if (pageControlEditPage == null) {
        break missingId;
      }

      id = R.id.pageControlFirstPage;
      TextView pageControlFirstPage = ViewBindings.findChildViewById(rootView, id);
      if (pageControlFirstPage == null) {
        break missingId;
      }

      id = R.id.pageControlLastPage;
      TextView pageControlLastPage = ViewBindings.findChildViewById(rootView, id);
      if (pageControlLastPage == null) {
        break missingId;
      }

      id = R.id.pageControlMode;
      TextView pageControlMode = ViewBindings.findChildViewById(rootView, id);
      if (pageControlMode == null) {
        break missingId;
      }

      id = R.id.pageControlNextPage;
      ImageView pageControlNextPage = ViewBindings.findChildViewById(rootView, id);
      if (pageControlNextPage == null) {
        break missingId;
      }

      id = R.id.pageControlPrevPage;
      ImageView pageControlPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (pageControlPrevPage == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      FlexboxLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.pageIndicatorCurrentPage;
      TextView pageIndicatorCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorCurrentPage == null) {
        break missingId;
      }

      id = R.id.pageIndicatorTotalPage;
      TextView pageIndicatorTotalPage = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorTotalPage == null) {
        break missingId;
      }

      id = R.id.pageIndicatorWrap;
      LinearLayout pageIndicatorWrap = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorWrap == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups succeed. A layout with a different
      // root type passes every lookup and then fails here with a ClassCastException.
      return new ViewPostWebViewPageIndicatorBinding((LinearLayout) rootView, fab, pageControl,
          pageControlClose, pageControlEditPage, pageControlFirstPage, pageControlLastPage,
          pageControlMode, pageControlNextPage, pageControlPrevPage, pageIndicator,
          pageIndicatorCurrentPage, pageIndicatorTotalPage, pageIndicatorWrap);
    }
    // The numeric id from the break is turned into its resource name, so the NullPointerException
    // text identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
