/*
 * Gives typed access to the views of the container_sticky_thread layout: a LinearLayout root with
 * a plain View, an IconView, two LinearLayouts, a HorizontalScrollView and a TextView below it.
 * inflate creates the tree and forwards it to bind, which finds each child in a fixed order and
 * builds the binding only when all six are present. rootStickyThread and getRoot both return the
 * root LinearLayout, so either can be used to add the block to a screen.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class ContainerStickyThreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divView;

  @NonNull
  public final IconView imgTitle;

  @NonNull
  public final LinearLayout llStickyThreadTitleBar;

  @NonNull
  public final LinearLayout lvStickyThread;

  /**
   * bind assigns this from the root itself, not from a child lookup, so it is identical to
   * rootView.
   */
  @NonNull
  public final LinearLayout rootStickyThread;

  @NonNull
  public final HorizontalScrollView scrollviewStickyThread;

  @NonNull
  public final TextView tvTitle;

  private ContainerStickyThreadBinding(@NonNull LinearLayout rootView, @NonNull View divView,
      @NonNull IconView imgTitle, @NonNull LinearLayout llStickyThreadTitleBar,
      @NonNull LinearLayout lvStickyThread, @NonNull LinearLayout rootStickyThread,
      @NonNull HorizontalScrollView scrollviewStickyThread, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divView = divView;
    this.imgTitle = imgTitle;
    this.llStickyThreadTitleBar = llStickyThreadTitleBar;
    this.lvStickyThread = lvStickyThread;
    this.rootStickyThread = rootStickyThread;
    this.scrollviewStickyThread = scrollviewStickyThread;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerStickyThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to derive layout parameters at inflation; the view is attached afterwards
   * by addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ContainerStickyThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.container_sticky_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerStickyThreadBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break here keeps the last ID tried in id, so if divView exists but imgTitle does not, the
    // message names imgTitle. A child found under the right ID but of the wrong type, such as a
    // plain view under imgTitle, fails with ClassCastException at the assignment rather than with
    // the missing-view message.
    missingId: {
      id = R.id.divView;
      View divView = ViewBindings.findChildViewById(rootView, id);
      if (divView == null) {
        break missingId;
      }

      id = R.id.imgTitle;
      IconView imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTitle == null) {
        break missingId;
      }

      id = R.id.llStickyThreadTitleBar;
      LinearLayout llStickyThreadTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (llStickyThreadTitleBar == null) {
        break missingId;
      }

      id = R.id.lvStickyThread;
      LinearLayout lvStickyThread = ViewBindings.findChildViewById(rootView, id);
      if (lvStickyThread == null) {
        break missingId;
      }

      // Casting here means a root of any other type fails with ClassCastException once the first
      // four lookups succeed.
      LinearLayout rootStickyThread = (LinearLayout) rootView;

      // The resource ID is scrollview_StickyThread, so an error message shows that name rather
      // than the field name.
      id = R.id.scrollview_StickyThread;
      HorizontalScrollView scrollviewStickyThread = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewStickyThread == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ContainerStickyThreadBinding((LinearLayout) rootView, divView, imgTitle,
          llStickyThreadTitleBar, lvStickyThread, rootStickyThread, scrollviewStickyThread, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
