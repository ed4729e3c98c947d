/*
 * Binds the views of the fragment_my_collection_main layout to typed final fields: a LinearLayout
 * root holding an AppToolbar, a NeoTitleTabPageIndicator and a ViewPager2. Both inflate overloads
 * build the view tree and hand its root to bind. A caller that already has the tree can call bind
 * directly. bind is the only caller of the private constructor, and it calls it only after all
 * three children are found.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.viewpagerindicator.NeoTitleTabPageIndicator;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentMyCollectionMainBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull public final AppToolbar appToolbar;

  @NonNull public final NeoTitleTabPageIndicator indicatorHomepage;

  @NonNull public final ViewPager2 viewpager;

  private FragmentMyCollectionMainBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull NeoTitleTabPageIndicator indicatorHomepage,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.indicatorHomepage = indicatorHomepage;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyCollectionMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyCollectionMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, and parent only supplies the root's layout params;
    // attaching is a separate addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_collection_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyCollectionMainBinding bind(@NonNull View rootView) {
    int id;
    // If any lookup returns null, the break skips the constructor with id still holding that
    // view's id, so the exception below names the first missing view in lookup order.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.indicatorHomepage;
      NeoTitleTabPageIndicator indicatorHomepage = ViewBindings.findChildViewById(rootView, id);
      if (indicatorHomepage == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new FragmentMyCollectionMainBinding((LinearLayout) rootView, appToolbar,
          indicatorHomepage, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
