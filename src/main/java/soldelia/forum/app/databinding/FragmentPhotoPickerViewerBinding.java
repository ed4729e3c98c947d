/*
 * Binds the photo picker viewer layout to typed fields. inflate builds the tree from
 * R.layout.fragment_photo_picker_viewer and passes its root to bind. bind looks up each required
 * child by id, stops at the first one that is absent, and otherwise fills the final fields once.
 * The FrameLayout root is exposed twice, through getRoot and through wrap, next to a checkbox
 * frame with its image and text and a HackyViewPager.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.HackyViewPager;

public final class FragmentPhotoPickerViewerBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the same object as the public wrap field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout checkbox;

  @NonNull
  public final ImageView imgCheckbox;

  @NonNull
  public final TextView tvCheckbox;

  @NonNull
  public final HackyViewPager viewpager;

  @NonNull
  public final FrameLayout wrap;

  private FragmentPhotoPickerViewerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout checkbox, @NonNull ImageView imgCheckbox, @NonNull TextView tvCheckbox,
      @NonNull HackyViewPager viewpager, @NonNull FrameLayout wrap) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imgCheckbox = imgCheckbox;
    this.tvCheckbox = tvCheckbox;
    this.viewpager = viewpager;
    this.wrap = wrap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoPickerViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoPickerViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it, and attaching is done
    // separately. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_photo_picker_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoPickerViewerBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.checkbox;
      FrameLayout checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.imgCheckbox;
      ImageView imgCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckbox == null) {
        break missingId;
      }

      id = R.id.tvCheckbox;
      TextView tvCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckbox == null) {
        break missingId;
      }

      id = R.id.viewpager;
      HackyViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // wrap is the root itself, cast rather than searched for, so it cannot be missing; a root
      // that is not a FrameLayout fails here with ClassCastException.
      FrameLayout wrap = (FrameLayout) rootView;

      return new FragmentPhotoPickerViewerBinding((FrameLayout) rootView, checkbox, imgCheckbox,
          tvCheckbox, viewpager, wrap);
    }
    // Only the first absent id in lookup order is named: with checkbox found and imgCheckbox
    // absent, the message ends in a name such as soldelia.forum.app:id/imgCheckbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
