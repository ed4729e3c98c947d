/*
 * Binds the sticker packs list image item layout, whose root view is the SimpleDraweeView itself,
 * so rootView and stickerPackListItemImage point to one object. inflate loads
 * R.layout.sticker_packs_list_image_item without attaching it, can add it to a parent, and hands
 * the root to bind for a null check and a cast.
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

public final class StickerPacksListImageItemBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView rootView;

  @NonNull
  public final SimpleDraweeView stickerPackListItemImage;

  private StickerPacksListImageItemBinding(@NonNull SimpleDraweeView rootView,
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
  public static StickerPacksListImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerPacksListImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root instead of the parent, so bind casts
    // the right view.
    View root = inflater.inflate(R.layout.sticker_packs_list_image_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerPacksListImageItemBinding bind(@NonNull View rootView) {
    // Since casting null succeeds, this check keeps null out of the @NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the list item image.
    SimpleDraweeView stickerPackListItemImage = (SimpleDraweeView) rootView;

    return new StickerPacksListImageItemBinding((SimpleDraweeView) rootView,
        stickerPackListItemImage);
  }
}
