/*
 * Binds the activity_sticker_pack_list layout: a toolbar, an error text and a RecyclerView under a
 * LinearLayout root. inflate builds the tree and bind finds the three children by id, throwing for
 * the first one absent. The root itself is exposed both by getRoot and by topLayout.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class ActivityStickerPackListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final RecyclerView stickerPackList;

  /**
   * Same object as rootView. bind casts the root instead of searching for it, so getRoot and
   * topLayout return one view.
   */
  @NonNull
  public final LinearLayout topLayout;

  /**
   * Private, so instances come only from bind.
   */
  private ActivityStickerPackListBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull TextView errorMessage,
      @NonNull RecyclerView stickerPackList, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.errorMessage = errorMessage;
    this.stickerPackList = stickerPackList;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStickerPackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStickerPackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. A non-null parent supplies layout params, and attaching when
    // requested needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_sticker_pack_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStickerPackListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the first missing view.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.sticker_pack_list;
      RecyclerView stickerPackList = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackList == null) {
        break missingId;
      }

      // Taken by casting the root rather than by id lookup. Throws ClassCastException if the root
      // is not a LinearLayout.
      LinearLayout topLayout = (LinearLayout) rootView;

      return new ActivityStickerPackListBinding((LinearLayout) rootView, appToolbar, errorMessage,
          stickerPackList, topLayout);
    }
    // Example: without error_message, id stays R.id.error_message, and the message ends with that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
