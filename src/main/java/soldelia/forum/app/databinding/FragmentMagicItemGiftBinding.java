package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

/**
 * An immutable class that holds a reference to a {@link View} with a {@code fragment_magic_item_gift.xml}
 * layout file, and prebound fields with all the valid IDs for this file.
 */
public final class FragmentMagicItemGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView magicItemList;

  /**
   * Private: built only by bind once magic_item_list has been found.
   */
  private FragmentMagicItemGiftBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView magicItemList) {
    this.rootView = rootView;
    this.magicItemList = magicItemList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagicItemGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicItemGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root, which bind needs; parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_magic_item_gift, parent, false);
    // parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMagicItemGiftBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Breaking out of this block means magic_item_list was not found under rootView.
    missingId: {
      id = R.id.magic_item_list;
      RecyclerView magicItemList = ViewBindings.findChildViewById(rootView, id);
      if (magicItemList == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, else ClassCastException.
      return new FragmentMagicItemGiftBinding((LinearLayout) rootView, magicItemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
