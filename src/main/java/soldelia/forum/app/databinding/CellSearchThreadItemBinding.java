/*
 * Holds typed references to the eleven child views of the cell_search_thread_item layout, rooted
 * at a LinearLayout. The inflate overloads inflate that layout and send its root to bind. bind
 * resolves each child by id in a fixed order and builds the instance through the private
 * constructor. If any child is absent, no instance is made and a NullPointerException names that
 * id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

/**
 * All references are fixed at construction and stay tied to the view tree that was bound.
 */
public final class CellSearchThreadItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cellDivider;

  @NonNull
  public final ImageView iconPin;

  @NonNull
  public final IconView imgGid;

  @NonNull
  public final RelativeLayout loFooter;

  @NonNull
  public final LinearLayout loHashTag;

  @NonNull
  public final TextView tvForumName;

  @NonNull
  public final TextView tvMoreResult;

  @NonNull
  public final EmojiTextView tvPreMessage;

  @NonNull
  public final EmojiTextView tvSubject;

  @NonNull
  public final TextView tvThreadRead;

  @NonNull
  public final TextView tvTime;

  /**
   * Only bind calls this, after confirming that each argument is non-null.
   */
  private CellSearchThreadItemBinding(@NonNull LinearLayout rootView, @NonNull View cellDivider,
      @NonNull ImageView iconPin, @NonNull IconView imgGid, @NonNull RelativeLayout loFooter,
      @NonNull LinearLayout loHashTag, @NonNull TextView tvForumName, @NonNull TextView tvMoreResult,
      @NonNull EmojiTextView tvPreMessage, @NonNull EmojiTextView tvSubject,
      @NonNull TextView tvThreadRead, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.cellDivider = cellDivider;
    this.iconPin = iconPin;
    this.imgGid = imgGid;
    this.loFooter = loFooter;
    this.loHashTag = loHashTag;
    this.tvForumName = tvForumName;
    this.tvMoreResult = tvMoreResult;
    this.tvPreMessage = tvPreMessage;
    this.tvSubject = tvSubject;
    this.tvThreadRead = tvThreadRead;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSearchThreadItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes have no parent to be resolved against
    // and are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSearchThreadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout root itself, which is
    // what bind needs; the parent, if given, only supplies layout params here.
    View root = inflater.inflate(R.layout.cell_search_thread_item, parent, false);
    if (attachToParent) {
      // Attaching by hand needs a non-null parent; a null parent with attachToParent true fails
      // with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSearchThreadItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.cellDivider;
      // Held as a plain View, so whatever view type the layout uses under this id satisfies the
      // lookup.
      View cellDivider = ViewBindings.findChildViewById(rootView, id);
      if (cellDivider == null) {
        break missingId;
      }

      id = R.id.iconPin;
      ImageView iconPin = ViewBindings.findChildViewById(rootView, id);
      if (iconPin == null) {
        break missingId;
      }

      id = R.id.imgGid;
      IconView imgGid = ViewBindings.findChildViewById(rootView, id);
      if (imgGid == null) {
        break missingId;
      }

      id = R.id.loFooter;
      RelativeLayout loFooter = ViewBindings.findChildViewById(rootView, id);
      if (loFooter == null) {
        break missingId;
      }

      id = R.id.loHashTag;
      LinearLayout loHashTag = ViewBindings.findChildViewById(rootView, id);
      if (loHashTag == null) {
        break missingId;
      }

      id = R.id.tvForumName;
      TextView tvForumName = ViewBindings.findChildViewById(rootView, id);
      if (tvForumName == null) {
        break missingId;
      }

      id = R.id.tvMoreResult;
      TextView tvMoreResult = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreResult == null) {
        break missingId;
      }

      id = R.id.tvPreMessage;
      // tvPreMessage and tvSubject are EmojiTextView from androidx.emoji2, unlike the plain
      // TextView fields.
      EmojiTextView tvPreMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPreMessage == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      EmojiTextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvThreadRead;
      TextView tvThreadRead = ViewBindings.findChildViewById(rootView, id);
      if (tvThreadRead == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException if the bound root has another
      // type.
      return new CellSearchThreadItemBinding((LinearLayout) rootView, cellDivider, iconPin, imgGid,
          loFooter, loHashTag, tvForumName, tvMoreResult, tvPreMessage, tvSubject, tvThreadRead,
          tvTime);
    }
    // Only the first missing id is reported, even when several children are absent, because each
    // lookup breaks out at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
