/*
 * Wraps the candy_pack_row layout so callers reach its views through typed fields instead of
 * repeated id lookups. Both inflate overloads end in bind. bind resolves each required child by id
 * and fails with the resource name when one is absent. Only after every lookup succeeds does it
 * call the private constructor. The root LinearLayout also serves as candyPackWrap, so that field
 * and getRoot return the same view.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CandyPackRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView candyPackChecked;

  @NonNull
  public final LinearLayout candyPackCheckedBorder;

  @NonNull
  public final FrameLayout candyPackCheckedWrap;

  @NonNull
  public final TextView candyPackCount;

  @NonNull
  public final TextView candyPackDesc;

  @NonNull
  public final TextView candyPackName;

  /**
   * Same object as rootView; bind casts the root for it instead of searching among the children.
   */
  @NonNull
  public final LinearLayout candyPackWrap;

  private CandyPackRowBinding(@NonNull LinearLayout rootView, @NonNull IconView candyPackChecked,
      @NonNull LinearLayout candyPackCheckedBorder, @NonNull FrameLayout candyPackCheckedWrap,
      @NonNull TextView candyPackCount, @NonNull TextView candyPackDesc,
      @NonNull TextView candyPackName, @NonNull LinearLayout candyPackWrap) {
    this.rootView = rootView;
    this.candyPackChecked = candyPackChecked;
    this.candyPackCheckedBorder = candyPackCheckedBorder;
    this.candyPackCheckedWrap = candyPackCheckedWrap;
    this.candyPackCount = candyPackCount;
    this.candyPackDesc = candyPackDesc;
    this.candyPackName = candyPackName;
    this.candyPackWrap = candyPackWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CandyPackRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CandyPackRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can build layout params for
    // that container type while the next lines decide whether to attach; a true flag needs a
    // non-null parent, or addView cannot be called on it.
    View root = inflater.inflate(R.layout.candy_pack_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CandyPackRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its resource id in id before the lookup, so breaking out of this labeled
    // block leaves id naming the first view, in this fixed order, that was not found.
    missingId: {
      id = R.id.candy_pack_checked;
      IconView candyPackChecked = ViewBindings.findChildViewById(rootView, id);
      if (candyPackChecked == null) {
        break missingId;
      }

      id = R.id.candy_pack_checked_border;
      LinearLayout candyPackCheckedBorder = ViewBindings.findChildViewById(rootView, id);
      if (candyPackCheckedBorder == null) {
        break missingId;
      }

      id = R.id.candy_pack_checked_wrap;
      FrameLayout candyPackCheckedWrap = ViewBindings.findChildViewById(rootView, id);
      if (candyPackCheckedWrap == null) {
        break missingId;
      }

      id = R.id.candy_pack_count;
      TextView candyPackCount = ViewBindings.findChildViewById(rootView, id);
      if (candyPackCount == null) {
        break missingId;
      }

      id = R.id.candy_pack_desc;
      TextView candyPackDesc = ViewBindings.findChildViewById(rootView, id);
      if (candyPackDesc == null) {
        break missingId;
      }

      id = R.id.candy_pack_name;
      TextView candyPackName = ViewBindings.findChildViewById(rootView, id);
      if (candyPackName == null) {
        break missingId;
      }

      // The wrapper is the root itself and is taken by cast; a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout candyPackWrap = (LinearLayout) rootView;

      return new CandyPackRowBinding((LinearLayout) rootView, candyPackChecked,
          candyPackCheckedBorder, candyPackCheckedWrap, candyPackCount, candyPackDesc,
          candyPackName, candyPackWrap);
    }
    // Example: if the checked icon and border are found but candy_pack_checked_wrap is not, id
    // still holds R.id.candy_pack_checked_wrap and the message ends with that resource's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
