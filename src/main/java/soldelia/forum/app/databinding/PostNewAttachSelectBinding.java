/*
 * Binds the post_new_attach_select layout, a RelativeLayout root holding an image viewer menu, a
 * page indicator text view and a ViewPager. The inflate overloads build the tree and call bind.
 * bind finds the three children by id and throws, naming the first one that is missing. The root
 * field is the same object that getRoot returns, stored a second time under its own name.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import soldelia.forum.app.R;
import soldelia.forum.ui.ImageViewerMenu;
import soldelia.ui.FexiTextView;

public final class PostNewAttachSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageViewerMenu headerMenu;

  /**
   * Not a separate child: bind assigns the cast root view here, so root and getRoot() refer to one
   * view.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FexiTextView tvPageIndicator;

  @NonNull
  public final ViewPager viewpager;

  private PostNewAttachSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageViewerMenu headerMenu, @NonNull RelativeLayout root,
      @NonNull FexiTextView tvPageIndicator, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.headerMenu = headerMenu;
    this.root = root;
    this.tvPageIndicator = tvPageIndicator;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostNewAttachSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static PostNewAttachSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.post_new_attach_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostNewAttachSelectBinding bind(@NonNull View rootView) {
    // On the first missing child view, the block is left with its id set.
    int id;
    missingId: {
      id = R.id.headerMenu;
      ImageViewerMenu headerMenu = ViewBindings.findChildViewById(rootView, id);
      if (headerMenu == null) {
        break missingId;
      }

      // root needs no lookup, so id is left unchanged and no break can happen at this step; the
      // cast throws ClassCastException here, before the later lookups, if the root is not a
      // RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tvPageIndicator;
      FexiTextView tvPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndicator == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new PostNewAttachSelectBinding((RelativeLayout) rootView, headerMenu, root,
          tvPageIndicator, viewpager);
    }
    // On failure, id is the last one assigned, for example R.id.viewpager when the header and
    // indicator were found but the pager was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
