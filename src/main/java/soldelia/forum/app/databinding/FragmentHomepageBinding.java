/*
 * Holds typed references to the views of the fragment_homepage layout: toolbar, app bar, tab
 * indicator, status bar background, view pager and an overlay section that is wrapped in its own
 * binding. Either inflate overload inflates the layout and passes the root to bind. bind looks up
 * each child in a fixed order and then calls the constructor. A child missing from the layout ends
 * bind with a NullPointerException naming its id, so a half-filled instance is never returned.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.viewpagerindicator.NeoTitleTabPageIndicator;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentHomepageBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CoordinatorLayout; bind casts the given view to that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final NeoTitleTabPageIndicator indicatorHomepage;

  @NonNull
  public final LinearLayout statusBarBackground;

  @NonNull
  public final ViewPager viewpager;

  /**
   * A nested binding for the wrapperOverlayBubble child, so callers reach its inner views through
   * this field instead of looking them up again.
   */
  @NonNull
  public final ViewHomeGoToTopBinding wrapperOverlayBubble;

  /**
   * Only bind calls this, after every view has passed its null check.
   */
  private FragmentHomepageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull AppBarLayout appbar,
      @NonNull NeoTitleTabPageIndicator indicatorHomepage,
      @NonNull LinearLayout statusBarBackground, @NonNull ViewPager viewpager,
      @NonNull ViewHomeGoToTopBinding wrapperOverlayBubble) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.appbar = appbar;
    this.indicatorHomepage = indicatorHomepage;
    this.statusBarBackground = statusBarBackground;
    this.viewpager = viewpager;
    this.wrapperOverlayBubble = wrapperOverlayBubble;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root's layout params come only from its
    // own layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with false gives the root layout params that match the parent
    // without adding it yet. The optional addView below performs the attach and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomepageBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one jumps to the error below.
    int id;
    // Each failed lookup breaks out of this block with id still set to the id that was not found,
    // which the code after the block turns into the error message.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.indicatorHomepage;
      NeoTitleTabPageIndicator indicatorHomepage = ViewBindings.findChildViewById(rootView, id);
      if (indicatorHomepage == null) {
        break missingId;
      }

      id = R.id.status_bar_background;
      LinearLayout statusBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBackground == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.wrapperOverlayBubble;
      View wrapperOverlayBubble = ViewBindings.findChildViewById(rootView, id);
      if (wrapperOverlayBubble == null) {
        break missingId;
      }
      // Only runs once the overlay view is known to exist, so the nested bind receives a non-null
      // view.
      ViewHomeGoToTopBinding binding_wrapperOverlayBubble = ViewHomeGoToTopBinding.bind(wrapperOverlayBubble);

      // Throws ClassCastException when rootView is not a CoordinatorLayout.
      return new FragmentHomepageBinding((CoordinatorLayout) rootView, appToolbar, appbar,
          indicatorHomepage, statusBarBackground, viewpager, binding_wrapperOverlayBubble);
    }
    // The message carries the resource id name, not the field name. A missing toolbar is reported
    // as :id/app_toolbar even though the field is appToolbar, so search the layout XML for that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
