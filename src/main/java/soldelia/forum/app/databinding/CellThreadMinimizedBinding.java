/*
 * Binds the small cell_thread_minimized layout: an icon and an emoji-capable text view under a
 * root RelativeLayout, which is also exposed as loMinimized. bind throws, naming the first of the
 * two looked-up ids that is absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellThreadMinimizedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconView imgMinimized;

  /**
   * The same object as the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout loMinimized;

  @NonNull
  public final EmojiTextView tvMinimized;

  private CellThreadMinimizedBinding(@NonNull RelativeLayout rootView,
      @NonNull IconView imgMinimized, @NonNull RelativeLayout loMinimized,
      @NonNull EmojiTextView tvMinimized) {
    this.rootView = rootView;
    this.imgMinimized = imgMinimized;
    this.loMinimized = loMinimized;
    this.tvMinimized = tvMinimized;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellThreadMinimizedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellThreadMinimizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters. Attaching, when requested, is done with addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_thread_minimized, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellThreadMinimizedBinding bind(@NonNull View rootView) {
    // Holds the id of the view being searched for so the throw below can report it.
    int id;
    missingId: {
      id = R.id.imgMinimized;
      IconView imgMinimized = ViewBindings.findChildViewById(rootView, id);
      if (imgMinimized == null) {
        break missingId;
      }

      // No lookup happens here, because findChildViewById searches only below rootView. The root
      // itself is used directly and cannot be missing, though a root that is not a RelativeLayout
      // fails here with ClassCastException.
      RelativeLayout loMinimized = (RelativeLayout) rootView;

      id = R.id.tvMinimized;
      EmojiTextView tvMinimized = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimized == null) {
        break missingId;
      }

      return new CellThreadMinimizedBinding((RelativeLayout) rootView, imgMinimized, loMinimized,
          tvMinimized);
    }
    // Example: if tvMinimized is absent, id is R.id.tvMinimized and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
