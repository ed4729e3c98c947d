/*
 * Binds the cell_home_focus_slide_vertical_cell_tablet_port layout. Its LinearLayout root holds
 * ten required children: a FexiImageView cover, an avatar, a VIP icon, a label, subject and
 * pre-message emoji texts, username and views texts, the views wrapper and a divider. The inflate
 * overloads delegate to bind. bind searches for each child by id in a fixed order and returns a
 * fully filled holder. If any child is absent, it throws naming that child.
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
import soldelia.ui.FexiImageView;

public final class CellHomeFocusSlideVerticalCellTabletPortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final FexiImageView imgCover;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final TextView tvHomeCellFidLabel;

  @NonNull
  public final EmojiTextView tvPreMessage;

  @NonNull
  public final EmojiTextView tvSubject;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvViews;

  @NonNull
  public final LinearLayout wrapperViews;

  private CellHomeFocusSlideVerticalCellTabletPortBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull ImageView imgAvatar, @NonNull FexiImageView imgCover,
      @NonNull ImageView imgVipIcon, @NonNull TextView tvHomeCellFidLabel,
      @NonNull EmojiTextView tvPreMessage, @NonNull EmojiTextView tvSubject,
      @NonNull TextView tvUsername, @NonNull TextView tvViews,
      @NonNull LinearLayout wrapperViews) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgAvatar = imgAvatar;
    this.imgCover = imgCover;
    this.imgVipIcon = imgVipIcon;
    this.tvHomeCellFidLabel = tvHomeCellFidLabel;
    this.tvPreMessage = tvPreMessage;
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
  public static CellHomeFocusSlideVerticalCellTabletPortBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither given parent-based layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeFocusSlideVerticalCellTabletPortBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always sees the inflated root itself, and adds it to
    // the parent only afterwards. That step needs parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.cell_home_focus_slide_vertical_cell_tablet_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeFocusSlideVerticalCellTabletPortBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup and is read after the block only on a break. Its value
    // then is always the id of the lookup that returned null.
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
      // The found view must be a FexiImageView. Any other type under this id throws
      // ClassCastException instead of the missing-view message.
      FexiImageView imgCover = (FexiImageView) ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tvPreMessage;
      // This lookup is where the tablet cell's extra tvPreMessage field is resolved. Removing the
      // view from the layout makes bind throw here, before tvSubject is searched.
      EmojiTextView tvPreMessage = (EmojiTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPreMessage == null) {
        break missingId;
      }

      id = R.id.tvSubject;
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

      // Every reference passed here was checked non-null above, which is what the @NonNull fields
      // rely on.
      return new CellHomeFocusSlideVerticalCellTabletPortBinding((LinearLayout) rootView, divider,
          imgAvatar, imgCover, imgVipIcon, tvHomeCellFidLabel, tvPreMessage, tvSubject, tvUsername,
          tvViews, wrapperViews);
    }
    // Reports the first absent view. For example, a missing tvViews yields a message ending in the
    // tvViews id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
