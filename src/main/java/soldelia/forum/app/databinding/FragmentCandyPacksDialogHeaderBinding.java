/*
 * Gives typed access to the candy packs dialog header: a description, an image, a title and a
 * title icon. Callers inflate the layout or bind an existing root. bind resolves four child IDs in
 * a fixed order and builds the binding only when all are found; otherwise it throws naming the
 * first absent ID.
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

import com.google.android.material.imageview.ShapeableImageView;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class FragmentCandyPacksDialogHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView candyDialogDesc;

  @NonNull
  public final ShapeableImageView candyDialogImg;

  @NonNull
  public final TextView candyDialogTitle;

  @NonNull
  public final IconView candyDialogTitleIcon;

  private FragmentCandyPacksDialogHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView candyDialogDesc, @NonNull ShapeableImageView candyDialogImg,
      @NonNull TextView candyDialogTitle, @NonNull IconView candyDialogTitleIcon) {
    this.rootView = rootView;
    this.candyDialogDesc = candyDialogDesc;
    this.candyDialogImg = candyDialogImg;
    this.candyDialogTitle = candyDialogTitle;
    this.candyDialogTitleIcon = candyDialogTitleIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCandyPacksDialogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params on the root are not built from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCandyPacksDialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching gives correct layout params and still returns the
    // inflated root to bind.
    View root = inflater.inflate(R.layout.fragment_candy_packs_dialog_header, parent, false);
    // Callers passing true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCandyPacksDialogHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is desc, img, title, title icon. With both the image and the icon absent, the
    // error names candy_dialog_img because the block exits at the first failure.
    missingId: {
      id = R.id.candy_dialog_desc;
      TextView candyDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogDesc == null) {
        break missingId;
      }

      id = R.id.candy_dialog_img;
      ShapeableImageView candyDialogImg = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogImg == null) {
        break missingId;
      }

      id = R.id.candy_dialog_title;
      TextView candyDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogTitle == null) {
        break missingId;
      }

      id = R.id.candy_dialog_title_icon;
      IconView candyDialogTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogTitleIcon == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root has another type, even
      // though all four lookups passed.
      return new FragmentCandyPacksDialogHeaderBinding((LinearLayout) rootView, candyDialogDesc,
          candyDialogImg, candyDialogTitle, candyDialogTitleIcon);
    }
    // Converts the failed int ID back to a resource name such as
    // package:id/candy_dialog_title_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
