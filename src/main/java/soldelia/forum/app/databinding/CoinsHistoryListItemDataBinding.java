/*
 * Binds the coins_history_list_item_data layout, a CardView root, into one object with a field for
 * each of its views: imgCover, tvDate, tvDetail, tvScore and tvTitle. The inflate overloads
 * produce the view tree. bind can also take a tree inflated elsewhere; it resolves the five child
 * ids in a fixed order and constructs the binding only if all of them resolve. Otherwise it throws
 * a NullPointerException that names the missing id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CoinsHistoryListItemDataBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTitle;

  private CoinsHistoryListItemDataBinding(@NonNull CardView rootView, @NonNull ImageView imgCover,
      @NonNull TextView tvDate, @NonNull TextView tvDetail, @NonNull TextView tvScore,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.tvDate = tvDate;
    this.tvDetail = tvDetail;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinsHistoryListItemDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params built from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoinsHistoryListItemDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.coins_history_list_item_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinsHistoryListItemDataBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order imgCover, tvDate, tvDetail, tvScore, tvTitle and stop at the first
    // miss. For instance, if only tvDetail is absent, the first two succeed, id is left at
    // R.id.tvDetail, and the last two are never searched.
    missingId: {
      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CoinsHistoryListItemDataBinding((CardView) rootView, imgCover, tvDate, tvDetail,
          tvScore, tvTitle);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/entry, for
    // the message. This line is reached only through a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
