/*
 * Binds the how-to-use layout, a LinearLayout root with one ImageView and one TextView, to an
 * object with a final field for each child. inflate builds the view tree and passes its root to
 * bind, and bind can also take a tree inflated elsewhere. The image is looked up first, then the
 * title, and the first lookup that comes back null ends construction with an exception.
 */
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
 * An immutable class that holds a reference to a {@link View} with a {@code fragment_magic_item_how_to_use.xml}
 * layout file, and prebound fields with all the valid IDs for this file.
 */
public final class FragmentMagicItemHowToUseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView howToUseImg;

  @NonNull
  public final TextView howToUseTitle;

  /**
   * Only bind calls this, and only once both children have been found.
   */
  private FragmentMagicItemHowToUseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView howToUseImg, @NonNull TextView howToUseTitle) {
    this.rootView = rootView;
    this.howToUseImg = howToUseImg;
    this.howToUseTitle = howToUseTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagicItemHowToUseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays unattached, and the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicItemHowToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_magic_item_how_to_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMagicItemHowToUseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.howToUseImg;
      // findChildViewById searches the root's descendants and returns null, rather than throwing,
      // when no view has this id.
      ImageView howToUseImg = ViewBindings.findChildViewById(rootView, id);
      if (howToUseImg == null) {
        break missingId;
      }

      id = R.id.howToUseTitle;
      TextView howToUseTitle = ViewBindings.findChildViewById(rootView, id);
      if (howToUseTitle == null) {
        break missingId;
      }

      return new FragmentMagicItemHowToUseBinding((LinearLayout) rootView, howToUseImg,
          howToUseTitle);
    }
    // getResourceName turns the failing integer id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
