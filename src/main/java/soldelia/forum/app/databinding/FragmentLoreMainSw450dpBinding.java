/*
 * Holds typed references to the views of fragment_lore_main_sw450dp, a layout whose root is a
 * RelativeLayout. bind requires the same eleven child IDs, in the same order, as
 * FragmentLoreMainBinding, but the root and two of the views have different types here. inflate
 * builds the layout and passes it to bind, which gives up at the first absent ID. Only when all
 * are found does the private constructor run, so every field of a returned instance is non-null.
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

public final class FragmentLoreMainSw450dpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnTabLogin;

  @NonNull
  public final RelativeLayout btnTabRegister;

  @NonNull
  public final ImageView ivTabLogin;

  @NonNull
  public final ImageView ivTabRegister;

  /**
   * Same object as rootView, set by casting the root in bind rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Typed as plain View, whereas FragmentLoreMainBinding types the view with this ID as
   * LinearLayout, so code that handles both bindings can rely only on View methods for it.
   */
  @NonNull
  public final View tabsBackground;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvRegister;

  /**
   * Also plain View here, unlike the LinearLayout field of the same name in
   * FragmentLoreMainBinding.
   */
  @NonNull
  public final View viewBackground;

  @NonNull
  public final FrameLayout wrapperContent;

  @NonNull
  public final RelativeLayout wrapperLogo;

  @NonNull
  public final LinearLayout wrapperTabs;

  private FragmentLoreMainSw450dpBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnTabLogin, @NonNull RelativeLayout btnTabRegister,
      @NonNull ImageView ivTabLogin, @NonNull ImageView ivTabRegister,
      @NonNull RelativeLayout root, @NonNull View tabsBackground, @NonNull TextView tvLogin,
      @NonNull TextView tvRegister, @NonNull View viewBackground,
      @NonNull FrameLayout wrapperContent, @NonNull RelativeLayout wrapperLogo,
      @NonNull LinearLayout wrapperTabs) {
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
  public RelativeLayout getRoot() {
    // Returned typed as RelativeLayout, narrowing ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static FragmentLoreMainSw450dpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoreMainSw450dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the layout root that bind needs;
    // attaching, if asked for, is done separately below.
    View root = inflater.inflate(R.layout.fragment_lore_main_sw450dp, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoreMainSw450dpBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id holds the ID being looked up, so after a break it names the missing view.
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

      // The root cannot be found by findChildViewById, which looks only below rootView, so it is
      // cast; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tabsBackground;
      // Assigned as plain View, so any view class with this ID passes, where the LinearLayout
      // lookup in FragmentLoreMainBinding would throw ClassCastException for a view of another
      // class.
      View tabsBackground = ViewBindings.findChildViewById(rootView, id);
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
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only after all eleven lookups succeed; the root is passed as both rootView and
      // root.
      return new FragmentLoreMainSw450dpBinding((RelativeLayout) rootView, btnTabLogin,
          btnTabRegister, ivTabLogin, ivTabRegister, root, tabsBackground, tvLogin, tvRegister,
          viewBackground, wrapperContent, wrapperLogo, wrapperTabs);
    }
    // Example: if every lookup through wrapperLogo succeeds but wrapperTabs is absent, id equals
    // R.id.wrapperTabs here and the message ends with id/wrapperTabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
