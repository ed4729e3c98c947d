/*
 * Binds the cell_home_live_personalize_edit_item layout. Its LinearLayout root holds an IconView,
 * an item RelativeLayout, a label LinearLayout, and three texts for the forum label, the item and
 * more. Both inflate overloads feed bind. bind locates the six children by id in a fixed order and
 * returns a holder whose fields are all non-null. If any is absent, it throws naming the first one
 * not found.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellHomeLivePersonalizeEditItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView imgGid;

  @NonNull
  public final RelativeLayout loItem;

  @NonNull
  public final LinearLayout loLabel;

  @NonNull
  public final TextView tvForumLabel;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final TextView tvMore;

  private CellHomeLivePersonalizeEditItemBinding(@NonNull LinearLayout rootView,
      @NonNull IconView imgGid, @NonNull RelativeLayout loItem, @NonNull LinearLayout loLabel,
      @NonNull TextView tvForumLabel, @NonNull TextView tvItem, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.imgGid = imgGid;
    this.loItem = loItem;
    this.loLabel = loLabel;
    this.tvForumLabel = tvForumLabel;
    this.tvItem = tvItem;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeLivePersonalizeEditItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached and its layout_ attributes are
    // not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeLivePersonalizeEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done after inflating so that bind always receives the inflated root itself.
    // addView needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_home_live_personalize_edit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeLivePersonalizeEditItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If imgGid is found but loItem is absent, the break leaves
    // id as R.id.loItem, and the message below names it.
    missingId: {
      id = R.id.imgGid;
      IconView imgGid = (IconView) ViewBindings.findChildViewById(rootView, id);
      if (imgGid == null) {
        break missingId;
      }

      id = R.id.loItem;
      RelativeLayout loItem = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (loItem == null) {
        break missingId;
      }

      id = R.id.loLabel;
      LinearLayout loLabel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loLabel == null) {
        break missingId;
      }

      id = R.id.tvForumLabel;
      TextView tvForumLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvForumLabel == null) {
        break missingId;
      }

      id = R.id.tvItem;
      TextView tvItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views. The bound root must be a LinearLayout
      // for this cast.
      return new CellHomeLivePersonalizeEditItemBinding((LinearLayout) rootView, imgGid, loItem,
          loLabel, tvForumLabel, tvItem, tvMore);
    }
    // Any absent child ends binding here with a NullPointerException carrying its resource name,
    // so callers never receive a holder with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
