/*
 * Holds typed references to the views of the fragment_lore_main layout, whose root is a
 * LinearLayout. inflate builds that layout and passes the new tree to bind, and bind can also be
 * called on a tree inflated elsewhere. bind looks up eleven child IDs in a fixed order, stops at
 * the first one that is absent, and otherwise hands all views to the private constructor, so every
 * field of a returned instance is set.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentLoreMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btnTabLogin;

  @NonNull
  public final RelativeLayout btnTabRegister;

  @NonNull
  public final ImageView ivTabLogin;

  @NonNull
  public final ImageView ivTabRegister;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout tabsBackground;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final LinearLayout viewBackground;

  @NonNull
  public final FrameLayout wrapperContent;

  @NonNull
  public final RelativeLayout wrapperLogo;

  @NonNull
  public final LinearLayout wrapperTabs;

  /**
   * Private; only bind calls it, and only with views it has already found, so no field is ever
   * null.
   */
  private FragmentLoreMainBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnTabLogin, @NonNull RelativeLayout btnTabRegister,
      @NonNull ImageView ivTabLogin, @NonNull ImageView ivTabRegister, @NonNull LinearLayout root,
      @NonNull LinearLayout tabsBackground, @NonNull TextView tvLogin, @NonNull TextView tvRegister,
      @NonNull LinearLayout viewBackground, @NonNull FrameLayout wrapperContent,
      @NonNull RelativeLayout wrapperLogo, @NonNull LinearLayout wrapperTabs) {
    this.rootView = rootView;
    this.btnTabLogin = btnTabLogin;
    this.btnTabRegister = btnTabRegister;
    this.ivTabLogin = ivTabLogin;
    this.ivTabRegister = ivTabRegister;
    this.root = root;
    this.tabsBackground = tabsBackground;
    this.tvLogin = tvLogin;
    this.tvRegister = tvRegister;
    this.viewBackground = viewBackground;
    this.wrapperContent = wrapperContent;
    this.wrapperLogo = wrapperLogo;
    this.wrapperTabs = wrapperTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returned typed as LinearLayout, narrowing ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static FragmentLoreMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoreMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so the call returns the layout root
    // rather than parent; passing parent still gives that root layout params for the container.
    View root = inflater.inflate(R.layout.fragment_lore_main, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoreMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id tracks the lookup in progress, so after a break it is the ID of the view that was
    // missing.
    missingId: {
      id = R.id.btnTabLogin;
      RelativeLayout btnTabLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnTabLogin == null) {
        break missingId;
      }

      id = R.id.btnTabRegister;
      RelativeLayout btnTabRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnTabRegister == null) {
        break missingId;
      }

      id = R.id.ivTabLogin;
      ImageView ivTabLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivTabLogin == null) {
        break missingId;
      }

      id = R.id.ivTabRegister;
      ImageView ivTabRegister = ViewBindings.findChildViewById(rootView, id);
      if (ivTabRegister == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView and cannot return the root itself, so the
      // root is cast instead; this throws ClassCastException if the root is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tabsBackground;
      LinearLayout tabsBackground = ViewBindings.findChildViewById(rootView, id);
      if (tabsBackground == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.viewBackground;
      LinearLayout viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.wrapperContent;
      FrameLayout wrapperContent = ViewBindings.findChildViewById(rootView, id);
      if (wrapperContent == null) {
        break missingId;
      }

      id = R.id.wrapperLogo;
      RelativeLayout wrapperLogo = ViewBindings.findChildViewById(rootView, id);
      if (wrapperLogo == null) {
        break missingId;
      }

      id = R.id.wrapperTabs;
      LinearLayout wrapperTabs = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTabs == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root appears twice, as rootView and as
      // root.
      return new FragmentLoreMainBinding((LinearLayout) rootView, btnTabLogin, btnTabRegister,
          ivTabLogin, ivTabRegister, root, tabsBackground, tvLogin, tvRegister, viewBackground,
          wrapperContent, wrapperLogo, wrapperTabs);
    }
    // Example: if the first four lookups succeed and tabsBackground is absent, id equals
    // R.id.tabsBackground here and the message ends with id/tabsBackground.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
