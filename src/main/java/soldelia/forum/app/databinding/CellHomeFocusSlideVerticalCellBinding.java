/*
 * Binds the cell_home_focus_slide_vertical_cell layout. Its LinearLayout root holds a cover image,
 * an avatar, a VIP icon, subject and username texts, a label, a views count with its wrapper, and
 * a divider. Callers can inflate through either overload or pass an existing root to bind. Every
 * path ends in bind, which resolves the nine children by id in a fixed order. It either returns a
 * holder with every field filled or throws, naming the first view it could not find. The holder
 * keeps no state beyond these final references.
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
import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.AspectRatioImageView;

public final class CellHomeFocusSlideVerticalCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final AspectRatioImageView imgCover;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final TextView tvHomeCellFidLabel;

  @NonNull
  public final EmojiTextView tvSubject;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvViews;

  @NonNull
  public final LinearLayout wrapperViews;

  private CellHomeFocusSlideVerticalCellBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull ImageView imgAvatar, @NonNull AspectRatioImageView imgCover,
      @NonNull ImageView imgVipIcon, @NonNull TextView tvHomeCellFidLabel,
      @NonNull EmojiTextView tvSubject, @NonNull TextView tvUsername, @NonNull TextView tvViews,
      @NonNull LinearLayout wrapperViews) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgAvatar = imgAvatar;
    this.imgCover = imgCover;
    this.imgVipIcon = imgVipIcon;
    this.tvHomeCellFidLabel = tvHomeCellFidLabel;
    this.tvSubject = tvSubject;
    this.tvUsername = tvUsername;
    this.tvViews = tvViews;
    this.wrapperViews = wrapperViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeFocusSlideVerticalCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes have no container to build params from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeFocusSlideVerticalCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. Adding to the parent
    // happens separately, so passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.cell_home_focus_slide_vertical_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeFocusSlideVerticalCellBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss. If both tvUsername and tvViews
    // are absent, only tvUsername is reported, because the break happens before tvViews is
    // searched.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgCover;
      // A view with this id that is not an AspectRatioImageView fails this cast with
      // ClassCastException rather than the missing-view exception below.
      AspectRatioImageView imgCover =
          (AspectRatioImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.tvHomeCellFidLabel;
      TextView tvHomeCellFidLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHomeCellFidLabel == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      // The cast needs this view to be an EmojiTextView; a plain TextView with this id would not
      // pass.
      EmojiTextView tvSubject = (EmojiTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      id = R.id.wrapperViews;
      LinearLayout wrapperViews = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wrapperViews == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root must itself be a LinearLayout for
      // this cast to hold.
      return new CellHomeFocusSlideVerticalCellBinding((LinearLayout) rootView, divider, imgAvatar,
          imgCover, imgVipIcon, tvHomeCellFidLabel, tvSubject, tvUsername, tvViews, wrapperViews);
    }
    // getResourceName gives the id in package:type/name form, so the message shows the layout's id
    // name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
