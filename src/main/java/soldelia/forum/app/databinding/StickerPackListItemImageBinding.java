/*
 * Binds the sticker pack list item image layout, whose root is itself a SimpleDraweeView, so
 * rootView and stickerPackListItemImage are the same object. inflate loads
 * R.layout.sticker_pack_list_item_image unattached, can add it to a parent, and passes the root to
 * bind, which rejects null and casts it.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import soldelia.forum.app.R;

public final class StickerPackListItemImageBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView rootView;

  @NonNull
  public final SimpleDraweeView stickerPackListItemImage;

  private StickerPackListItemImageBinding(@NonNull SimpleDraweeView rootView,
      @NonNull SimpleDraweeView stickerPackListItemImage) {
    this.rootView = rootView;
    this.stickerPackListItemImage = stickerPackListItemImage;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerPackListItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerPackListItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes inflate return the SimpleDraweeView root, not the parent, which the
    // cast in bind needs.
    View root = inflater.inflate(R.layout.sticker_pack_list_item_image, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerPackListItemImageBinding bind(@NonNull View rootView) {
    // A cast of null would succeed, so this check stops a binding with null @NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the list item image.
    SimpleDraweeView stickerPackListItemImage = (SimpleDraweeView) rootView;

    return new StickerPackListItemImageBinding((SimpleDraweeView) rootView,
        stickerPackListItemImage);
  }
}
