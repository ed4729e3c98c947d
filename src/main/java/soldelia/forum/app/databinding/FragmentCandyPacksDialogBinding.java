/*
 * Provides typed access to the candy packs dialog: an action button, a close icon, a header
 * container, a title, a terms text and the list of packs. inflate builds the layout and always
 * hands the root to bind. bind resolves six child IDs in a fixed order; the button is wrapped as a
 * BtnBinding. Any absent ID aborts construction with an exception naming that ID. The binding
 * keeps only final references, so changing the layout's IDs or view types means changing the
 * lookups and fields here to match.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class FragmentCandyPacksDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BtnBinding candyDialogBtn;

  @NonNull
  public final IconView candyDialogClose;

  @NonNull
  public final FrameLayout candyDialogHeader;

  @NonNull
  public final TextView candyDialogTitle;

  @NonNull
  public final TextView candyDialogTnc;

  @NonNull
  public final RecyclerView candyPackList;

  private FragmentCandyPacksDialogBinding(@NonNull LinearLayout rootView,
      @NonNull BtnBinding candyDialogBtn, @NonNull IconView candyDialogClose,
      @NonNull FrameLayout candyDialogHeader, @NonNull TextView candyDialogTitle,
      @NonNull TextView candyDialogTnc, @NonNull RecyclerView candyPackList) {
    this.rootView = rootView;
    this.candyDialogBtn = candyDialogBtn;
    this.candyDialogClose = candyDialogClose;
    this.candyDialogHeader = candyDialogHeader;
    this.candyDialogTitle = candyDialogTitle;
    this.candyDialogTnc = candyDialogTnc;
    this.candyPackList = candyPackList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCandyPacksDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is inflated without layout params
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCandyPacksDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself for bind. With true
    // it would return the parent, and the child lookups and the LinearLayout cast would run
    // against the wrong view.
    View root = inflater.inflate(R.layout.fragment_candy_packs_dialog, parent, false);
    // A true flag with a null parent fails at addView; callers passing true must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCandyPacksDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in the order written, so when several IDs are absent the error names the first
    // one: candy_dialog_btn before candy_dialog_close, and so on.
    missingId: {
      id = R.id.candy_dialog_btn;
      // Looked up as a generic View because only the wrapping BtnBinding needs its concrete type.
      View candyDialogBtn = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogBtn == null) {
        break missingId;
      }
      BtnBinding binding_candyDialogBtn = BtnBinding.bind(candyDialogBtn);

      id = R.id.candy_dialog_close;
      IconView candyDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogClose == null) {
        break missingId;
      }

      id = R.id.candy_dialog_header;
      FrameLayout candyDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogHeader == null) {
        break missingId;
      }

      id = R.id.candy_dialog_title;
      TextView candyDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogTitle == null) {
        break missingId;
      }

      id = R.id.candy_dialog_tnc;
      TextView candyDialogTnc = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogTnc == null) {
        break missingId;
      }

      id = R.id.candy_pack_list;
      RecyclerView candyPackList = ViewBindings.findChildViewById(rootView, id);
      if (candyPackList == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root. A different root type throws
      // ClassCastException here, after all six lookups passed.
      return new FragmentCandyPacksDialogBinding((LinearLayout) rootView, binding_candyDialogBtn,
          candyDialogClose, candyDialogHeader, candyDialogTitle, candyDialogTnc, candyPackList);
    }
    // id was last set before the failed lookup, so getResourceName reports exactly the view that
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
