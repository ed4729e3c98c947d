/*
 * Wraps the cell_my_block_user layout, a LinearLayout root with seven required child views, in an
 * object whose public final fields point straight at those views. The inflate overloads create the
 * tree and delegate to bind. bind performs all ID lookups before it constructs the instance, so a
 * caller never receives a binding with an absent view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellMyBlockUserBinding implements ViewBinding {
  /**
   * Kept private; getRoot is its only accessor, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBlock;

  /**
   * Typed RelativeLayout, unlike the LinearLayout root; bind's assignment throws
   * ClassCastException if the view under this ID is of another type.
   */
  @NonNull
  public final RelativeLayout cellContainer;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgBlock;

  @NonNull
  public final ImageView imgOnlineState;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final TextView tvUserName;

  private CellMyBlockUserBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBlock,
      @NonNull RelativeLayout cellContainer, @NonNull ImageView imgAvatar,
      @NonNull ImageView imgBlock, @NonNull ImageView imgOnlineState,
      @NonNull ImageView imgVipIcon, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnBlock = btnBlock;
    this.cellContainer = cellContainer;
    this.imgAvatar = imgAvatar;
    this.imgBlock = imgBlock;
    this.imgOnlineState = imgOnlineState;
    this.imgVipIcon = imgVipIcon;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMyBlockUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false, so the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMyBlockUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_my_block_user, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMyBlockUserBinding bind(@NonNull View rootView) {
    // Overwritten before every lookup, so at the throw it holds the ID of the lookup that failed
    // first; with btnBlock missing, the lookups stop there and the other six are never tried.
    int id;
    missingId: {
      id = R.id.btnBlock;
      TextView btnBlock = ViewBindings.findChildViewById(rootView, id);
      if (btnBlock == null) {
        break missingId;
      }

      id = R.id.cellContainer;
      RelativeLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgBlock;
      ImageView imgBlock = ViewBindings.findChildViewById(rootView, id);
      if (imgBlock == null) {
        break missingId;
      }

      id = R.id.imgOnlineState;
      ImageView imgOnlineState = ViewBindings.findChildViewById(rootView, id);
      if (imgOnlineState == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null; the cast requires rootView to be a
      // LinearLayout.
      return new CellMyBlockUserBinding((LinearLayout) rootView, btnBlock, cellContainer, imgAvatar,
          imgBlock, imgOnlineState, imgVipIcon, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, with the resource name from getResourceName appended to
    // the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
