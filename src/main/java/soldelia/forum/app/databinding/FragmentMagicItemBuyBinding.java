/*
 * Holds typed references to the views of the fragment_magic_item_buy layout: an EditText, two
 * IconViews, a SwitchCompat, a FlexboxLayout, an image, three texts and two LinearLayout wrappers.
 * Callers use inflate, which builds the tree and passes it on, or call bind directly on an
 * existing tree. bind looks up ten children by id and stops at the first missing one. It then
 * casts the LinearLayout root, which serves both as rootView and as purchaseWrap.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class FragmentMagicItemBuyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An EditText, so any numeric count must be parsed from its text by the caller.
   */
  @NonNull
  public final EditText purchaseCount;

  /**
   * A view with this id but another type would fail with ClassCastException at its assignment in
   * bind.
   */
  @NonNull
  public final IconView purchaseCountDecrease;

  @NonNull
  public final IconView purchaseCountIncrease;

  @NonNull
  public final LinearLayout purchaseCountWrap;

  @NonNull
  public final SwitchCompat purchaseGiftSwitch;

  @NonNull
  public final FlexboxLayout purchaseGiftWrap;

  @NonNull
  public final ImageView purchaseImg;

  @NonNull
  public final TextView purchasePrice;

  @NonNull
  public final TextView purchasePriceTitle;

  @NonNull
  public final TextView purchaseTitle;

  /**
   * Same object as rootView; bind casts the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout purchaseWrap;

  /**
   * Called only from bind after all ten lookups succeed, so every field is non-null.
   */
  private FragmentMagicItemBuyBinding(@NonNull LinearLayout rootView,
      @NonNull EditText purchaseCount, @NonNull IconView purchaseCountDecrease,
      @NonNull IconView purchaseCountIncrease, @NonNull LinearLayout purchaseCountWrap,
      @NonNull SwitchCompat purchaseGiftSwitch, @NonNull FlexboxLayout purchaseGiftWrap,
      @NonNull ImageView purchaseImg, @NonNull TextView purchasePrice,
      @NonNull TextView purchasePriceTitle, @NonNull TextView purchaseTitle,
      @NonNull LinearLayout purchaseWrap) {
    this.rootView = rootView;
    this.purchaseCount = purchaseCount;
    this.purchaseCountDecrease = purchaseCountDecrease;
    this.purchaseCountIncrease = purchaseCountIncrease;
    this.purchaseCountWrap = purchaseCountWrap;
    this.purchaseGiftSwitch = purchaseGiftSwitch;
    this.purchaseGiftWrap = purchaseGiftWrap;
    this.purchaseImg = purchaseImg;
    this.purchasePrice = purchasePrice;
    this.purchasePriceTitle = purchasePriceTitle;
    this.purchaseTitle = purchaseTitle;
    this.purchaseWrap = purchaseWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagicItemBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicItemBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the inflated root; the flag only decides
    // whether addView runs, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_magic_item_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a LinearLayout root holding all ten children; the exception names only the first missing
   * one in lookup order.
   */
  @NonNull
  public static FragmentMagicItemBuyBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and reports its resource id.
    int id;
    missingId: {
      // Lookups follow field order. If both purchaseGiftSwitch and purchaseImg are absent, the
      // first four views are found, id stops at R.id.purchaseGiftSwitch, and only that name is
      // reported.
      id = R.id.purchaseCount;
      EditText purchaseCount = ViewBindings.findChildViewById(rootView, id);
      if (purchaseCount == null) {
        break missingId;
      }

      id = R.id.purchaseCountDecrease;
      IconView purchaseCountDecrease = ViewBindings.findChildViewById(rootView, id);
      if (purchaseCountDecrease == null) {
        break missingId;
      }

      id = R.id.purchaseCountIncrease;
      IconView purchaseCountIncrease = ViewBindings.findChildViewById(rootView, id);
      if (purchaseCountIncrease == null) {
        break missingId;
      }

      id = R.id.purchaseCountWrap;
      LinearLayout purchaseCountWrap = ViewBindings.findChildViewById(rootView, id);
      if (purchaseCountWrap == null) {
        break missingId;
      }

      id = R.id.purchaseGiftSwitch;
      SwitchCompat purchaseGiftSwitch = ViewBindings.findChildViewById(rootView, id);
      if (purchaseGiftSwitch == null) {
        break missingId;
      }

      id = R.id.purchaseGiftWrap;
      FlexboxLayout purchaseGiftWrap = ViewBindings.findChildViewById(rootView, id);
      if (purchaseGiftWrap == null) {
        break missingId;
      }

      id = R.id.purchaseImg;
      ImageView purchaseImg = ViewBindings.findChildViewById(rootView, id);
      if (purchaseImg == null) {
        break missingId;
      }

      id = R.id.purchasePrice;
      TextView purchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (purchasePrice == null) {
        break missingId;
      }

      id = R.id.purchasePriceTitle;
      TextView purchasePriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchasePriceTitle == null) {
        break missingId;
      }

      id = R.id.purchaseTitle;
      TextView purchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTitle == null) {
        break missingId;
      }

      // Taken only after every child is found, so a wrong root type shows up as ClassCastException
      // only when no id is missing.
      LinearLayout purchaseWrap = (LinearLayout) rootView;

      return new FragmentMagicItemBuyBinding((LinearLayout) rootView, purchaseCount,
          purchaseCountDecrease, purchaseCountIncrease, purchaseCountWrap, purchaseGiftSwitch,
          purchaseGiftWrap, purchaseImg, purchasePrice, purchasePriceTitle, purchaseTitle,
          purchaseWrap);
    }
    // getResourceName throws Resources.NotFoundException instead if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
