/*
 * Binds the cell_magic_my_item layout, a LinearLayout root with nine child views looked up by id,
 * to typed final fields. inflate creates the tree and calls bind, which resolves the children in
 * field order. bind stops at the first missing child with a NullPointerException naming it. The
 * root also serves as magicItemWrap, so getRoot() and that field return the same LinearLayout.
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

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellMagicMyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView btnGift;

  @NonNull
  public final IconView btnRemove;

  @NonNull
  public final TextView btnUse;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgIcon;

  /**
   * magicItemWrap is the root view itself, not a separate child.
   */
  @NonNull
  public final LinearLayout magicItemWrap;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvWeight;

  private CellMagicMyItemBinding(@NonNull LinearLayout rootView, @NonNull IconView btnGift,
      @NonNull IconView btnRemove, @NonNull TextView btnUse, @NonNull View divider,
      @NonNull ImageView imgIcon, @NonNull LinearLayout magicItemWrap, @NonNull TextView tvDesc,
      @NonNull TextView tvName, @NonNull TextView tvNum, @NonNull TextView tvWeight) {
    this.rootView = rootView;
    this.btnGift = btnGift;
    this.btnRemove = btnRemove;
    this.btnUse = btnUse;
    this.divider = divider;
    this.imgIcon = imgIcon;
    this.magicItemWrap = magicItemWrap;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvNum = tvNum;
    this.tvWeight = tvWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMagicMyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMagicMyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching still lets its layout parameters apply to the
    // root. When attaching is asked for, it is done through addView, so bind runs on the same root
    // either way.
    View root = inflater.inflate(R.layout.cell_magic_my_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMagicMyItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order btnGift, btnRemove, btnUse, divider, imgIcon, tvDesc, tvName,
    // tvNum, tvWeight. When several are absent, the error reports the earliest one in that order.
    missingId: {
      id = R.id.btnGift;
      IconView btnGift = ViewBindings.findChildViewById(rootView, id);
      if (btnGift == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      IconView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.btnUse;
      TextView btnUse = ViewBindings.findChildViewById(rootView, id);
      if (btnUse == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // No lookup happens here because the root doubles as magicItemWrap. This step cannot fail
      // and leaves id unchanged until the next assignment.
      LinearLayout magicItemWrap = (LinearLayout) rootView;

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvWeight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      // rootView is cast twice, once for the root field and once above for magicItemWrap; both
      // casts give the same object.
      return new CellMagicMyItemBinding((LinearLayout) rootView, btnGift, btnRemove, btnUse, divider,
          imgIcon, magicItemWrap, tvDesc, tvName, tvNum, tvWeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
