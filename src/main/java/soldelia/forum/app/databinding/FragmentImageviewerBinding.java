/*
 * Binds the image viewer screen: a RelativeLayout root that holds a header menu, a bottom menu,
 * four IconViews, two TextViews, a location container and a HackyViewPager, each exposed as a
 * final public field. inflate loads the layout and passes its root to bind. bind resolves the ten
 * children in a fixed order and constructs the binding only once every one is found. The first
 * absent child stops the search, so later children are never looked up, and that child's id
 * becomes the resource name in the NullPointerException message.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.HackyViewPager;

public final class FragmentImageviewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final RelativeLayout headerMenu;

  @NonNull
  public final IconView imgBack;

  @NonNull
  public final IconView imgDownload;

  @NonNull
  public final IconView imgLandToPid;

  @NonNull
  public final IconView imgSwitchMode;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final TextView tvImgNum;

  @NonNull
  public final TextView tvLocationTag;

  @NonNull
  public final HackyViewPager viewpager;

  private FragmentImageviewerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomMenu, @NonNull RelativeLayout headerMenu,
      @NonNull IconView imgBack, @NonNull IconView imgDownload, @NonNull IconView imgLandToPid,
      @NonNull IconView imgSwitchMode, @NonNull LinearLayout locationContainer,
      @NonNull TextView tvImgNum, @NonNull TextView tvLocationTag,
      @NonNull HackyViewPager viewpager) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.headerMenu = headerMenu;
    this.imgBack = imgBack;
    this.imgDownload = imgDownload;
    this.imgLandToPid = imgLandToPid;
    this.imgSwitchMode = imgSwitchMode;
    this.locationContainer = locationContainer;
    this.tvImgNum = tvImgNum;
    this.tvLocationTag = tvLocationTag;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageviewerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageviewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false still yields layout params suited to that parent. The
    // manual addView then attaches only when asked, which means attachToParent set to true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_imageviewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageviewerBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with id set to that child's id.
    int id;
    // The lookup order decides which id is reported when several children are missing. For
    // example, if both imgBack and tvImgNum are absent, the break happens at imgBack, id still
    // holds R.id.imgBack, and that name is reported.
    missingId: {
      id = R.id.bottomMenu;
      LinearLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.headerMenu;
      RelativeLayout headerMenu = ViewBindings.findChildViewById(rootView, id);
      if (headerMenu == null) {
        break missingId;
      }

      id = R.id.imgBack;
      IconView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgDownload;
      IconView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.imgLandToPid;
      IconView imgLandToPid = ViewBindings.findChildViewById(rootView, id);
      if (imgLandToPid == null) {
        break missingId;
      }

      id = R.id.imgSwitchMode;
      IconView imgSwitchMode = ViewBindings.findChildViewById(rootView, id);
      if (imgSwitchMode == null) {
        break missingId;
      }

      id = R.id.locationContainer;
      LinearLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.tvImgNum;
      TextView tvImgNum = ViewBindings.findChildViewById(rootView, id);
      if (tvImgNum == null) {
        break missingId;
      }

      id = R.id.tvLocationTag;
      TextView tvLocationTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTag == null) {
        break missingId;
      }

      id = R.id.viewpager;
      HackyViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // This cast requires the inflated root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all ten lookups have succeeded.
      return new FragmentImageviewerBinding((RelativeLayout) rootView, bottomMenu, headerMenu,
          imgBack, imgDownload, imgLandToPid, imgSwitchMode, locationContainer, tvImgNum,
          tvLocationTag, viewpager);
    }
    // getResourceName turns the numeric id left by the break into its package:type/entry name,
    // which makes the error message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
