/*
 * Holds typed references to the views of the fragment_magic_item layout, whose root must be a
 * LinearLayout. inflate builds the tree and passes it to bind. bind can also be called on a tree
 * built elsewhere. It finds the button, texts, image and price wrapper by id and fails with the
 * first missing id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentMagicItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView and getRoot(); bind casts the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout magicItem;

  @NonNull
  public final Button magicItemBtn;

  @NonNull
  public final TextView magicItemDesc;

  @NonNull
  public final ImageView magicItemImg;

  @NonNull
  public final TextView magicItemPrice;

  @NonNull
  public final LinearLayout magicItemPriceWrap;

  @NonNull
  public final TextView magicItemTitle;

  private FragmentMagicItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout magicItem, @NonNull Button magicItemBtn,
      @NonNull TextView magicItemDesc, @NonNull ImageView magicItemImg,
      @NonNull TextView magicItemPrice, @NonNull LinearLayout magicItemPriceWrap,
      @NonNull TextView magicItemTitle) {
    this.rootView = rootView;
    this.magicItem = magicItem;
    this.magicItemBtn = magicItemBtn;
    this.magicItemDesc = magicItemDesc;
    this.magicItemImg = magicItemImg;
    this.magicItemPrice = magicItemPrice;
    this.magicItemPriceWrap = magicItemPriceWrap;
    this.magicItemTitle = magicItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself; attaching, which needs a
    // non-null parent, is done by addView.
    View root = inflater.inflate(R.layout.fragment_magic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if the root is not a LinearLayout, before any child lookup runs.
   */
  @NonNull
  public static FragmentMagicItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and reports its resource id.
    int id;
    missingId: {
      // Cast first, so a wrong root type fails before any id is checked.
      LinearLayout magicItem = (LinearLayout) rootView;

      // Lookups run in field order; if both magicItemImg and magicItemPrice were absent, only
      // magicItemImg's name would reach the message.
      id = R.id.magicItemBtn;
      Button magicItemBtn = ViewBindings.findChildViewById(rootView, id);
      if (magicItemBtn == null) {
        break missingId;
      }

      id = R.id.magicItemDesc;
      TextView magicItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (magicItemDesc == null) {
        break missingId;
      }

      id = R.id.magicItemImg;
      ImageView magicItemImg = ViewBindings.findChildViewById(rootView, id);
      if (magicItemImg == null) {
        break missingId;
      }

      id = R.id.magicItemPrice;
      TextView magicItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (magicItemPrice == null) {
        break missingId;
      }

      id = R.id.magicItemPriceWrap;
      LinearLayout magicItemPriceWrap = ViewBindings.findChildViewById(rootView, id);
      if (magicItemPriceWrap == null) {
        break missingId;
      }

      id = R.id.magicItemTitle;
      TextView magicItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (magicItemTitle == null) {
        break missingId;
      }

      return new FragmentMagicItemBinding((LinearLayout) rootView, magicItem, magicItemBtn,
          magicItemDesc, magicItemImg, magicItemPrice, magicItemPriceWrap, magicItemTitle);
    }
    // Only a break reaches here; id then holds the missing view's id, which is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
