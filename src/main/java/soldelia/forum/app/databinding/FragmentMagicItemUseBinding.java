package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

/**
 * An immutable class that holds a reference to a {@link View} with a {@code fragment_magic_item_use.xml}
 * layout file, and prebound fields with all the valid IDs for this file.
 */
public final class FragmentMagicItemUseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView useImg;

  @NonNull
  public final TextView useTitle;

  /**
   * Private: built only by bind once useImg and useTitle are found.
   */
  private FragmentMagicItemUseBinding(@NonNull LinearLayout rootView, @NonNull ImageView useImg,
      @NonNull TextView useTitle) {
    this.rootView = rootView;
    this.useImg = useImg;
    this.useTitle = useTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagicItemUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicItemUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root for bind; parent, if given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_magic_item_use, parent, false);
    // attachToParent true needs a non-null parent, else NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMagicItemUseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // useImg is looked up before useTitle, so when both are missing only useImg is named.
    missingId: {
      id = R.id.useImg;
      ImageView useImg = ViewBindings.findChildViewById(rootView, id);
      if (useImg == null) {
        break missingId;
      }

      id = R.id.useTitle;
      TextView useTitle = ViewBindings.findChildViewById(rootView, id);
      if (useTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a LinearLayout.
      return new FragmentMagicItemUseBinding((LinearLayout) rootView, useImg, useTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
