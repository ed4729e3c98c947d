/*
 * Binds a LinearLayout-rooted cell layout to six required children: two ImageViews, a nested
 * LinearLayout and three TextViews. Inflate builds the tree and forwards it to bind, which
 * resolves every child in a fixed order and constructs the binding only when all six were found.
 * The public final fields then give direct access to each child for as long as the binding is
 * kept, with no further lookups.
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

import soldelia.forum.app.R;

public final class CellHomeExploreItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final LinearLayout loStat;

  @NonNull
  public final TextView tvReplies;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvUsername;

  private CellHomeExploreItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgAvatar,
      @NonNull ImageView imgThumb, @NonNull LinearLayout loStat, @NonNull TextView tvReplies,
      @NonNull TextView tvTag, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgThumb = imgThumb;
    this.loStat = loStat;
    this.tvReplies = tvReplies;
    this.tvTag = tvTag;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeExploreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeExploreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_home_explore_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeExploreItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    // Lookups run in constructor-argument order, and id holds the one currently being checked. If
    // both img_thumb and tv_tag are absent, the exception names img_thumb, because the block is
    // left at the first null.
    missingId: {
      // The resource ids here are snake_case while the fields are camelCase; which id fills which
      // field is fixed by this method, not by matching names.
      id = R.id.img_avatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_thumb;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.loStat;
      LinearLayout loStat = ViewBindings.findChildViewById(rootView, id);
      if (loStat == null) {
        break missingId;
      }

      id = R.id.tv_replies;
      TextView tvReplies = ViewBindings.findChildViewById(rootView, id);
      if (tvReplies == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Only reached after all six lookups succeed, which is why every field can be declared
      // @NonNull.
      return new CellHomeExploreItemBinding((LinearLayout) rootView, imgAvatar, imgThumb, loStat,
          tvReplies, tvTag, tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
