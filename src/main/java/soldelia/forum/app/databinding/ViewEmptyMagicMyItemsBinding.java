/*
 * Binds the view_empty_magic_my_items layout: a LinearLayout root holding two required TextViews,
 * btnStore and magicItemEmptyText. The root is also exposed a second time as rootEmpty. inflate
 * builds the tree and calls bind. bind looks up the two text views in order and throws, naming the
 * first missing id, if either is absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewEmptyMagicMyItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnStore;

  @NonNull
  public final TextView magicItemEmptyText;

  /**
   * The same object as rootView, so getRoot and rootEmpty are interchangeable.
   */
  @NonNull
  public final LinearLayout rootEmpty;

  private ViewEmptyMagicMyItemsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnStore,
      @NonNull TextView magicItemEmptyText, @NonNull LinearLayout rootEmpty) {
    this.rootView = rootView;
    this.btnStore = btnStore;
    this.magicItemEmptyText = magicItemEmptyText;
    this.rootEmpty = rootEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyMagicMyItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyMagicMyItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.view_empty_magic_my_items, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyMagicMyItemsBinding bind(@NonNull View rootView) {
    // Breaks out of missingId holding the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.btnStore;
      // If btnStore is missing, the second lookup never runs and the error names btnStore.
      TextView btnStore = ViewBindings.findChildViewById(rootView, id);
      if (btnStore == null) {
        break missingId;
      }

      id = R.id.magicItemEmptyText;
      TextView magicItemEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (magicItemEmptyText == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, because the lookup only searches below
      // rootView. The cast throws ClassCastException for a non-LinearLayout root.
      LinearLayout rootEmpty = (LinearLayout) rootView;

      return new ViewEmptyMagicMyItemsBinding((LinearLayout) rootView, btnStore, magicItemEmptyText,
          rootEmpty);
    }
    // id is the last value assigned before the break, which is the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
