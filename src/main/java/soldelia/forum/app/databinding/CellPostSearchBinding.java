/*
 * Holds typed references to the children of a cell_post_search layout with a RelativeLayout root,
 * including an image grid list and a web view used for the content. inflate creates the tree from
 * that layout and delegates to bind. bind looks up ten ids in order and throws on the first one
 * absent. The root appears twice, as rootView and as rootCell, and both refer to the object given
 * to bind.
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

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.PostImageGridListView;
import soldelia.forum.ui.simple_webview.SimpleWebView;

public final class CellPostSearchBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final IconView btnPullDownRight;

  public final PostImageGridListView imgList;

  public final IconView imgTime;

  public final ImageView imgUser;

  /**
   * Refers to the same object as rootView, not to a separate child view.
   */
  public final RelativeLayout rootCell;

  /**
   * Typed as SimpleWebView rather than TextView, so TextView methods are not available through
   * this field.
   */
  public final SimpleWebView tvContent;

  public final TextView tvPostPos;

  public final TextView tvTime;

  public final TextView tvUser;

  public final LinearLayout wrapperAvatar;

  public final LinearLayout wrapperContent;

  private CellPostSearchBinding(RelativeLayout rootView, IconView btnPullDownRight,
      PostImageGridListView imgList, IconView imgTime, ImageView imgUser, RelativeLayout rootCell,
      SimpleWebView tvContent, TextView tvPostPos, TextView tvTime, TextView tvUser,
      LinearLayout wrapperAvatar, LinearLayout wrapperContent) {
    this.rootView = rootView;
    this.btnPullDownRight = btnPullDownRight;
    this.imgList = imgList;
    this.imgTime = imgTime;
    this.imgUser = imgUser;
    this.rootCell = rootCell;
    this.tvContent = tvContent;
    this.tvPostPos = tvPostPos;
    this.tvTime = tvTime;
    this.tvUser = tvUser;
    this.wrapperAvatar = wrapperAvatar;
    this.wrapperContent = wrapperContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPostSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no LayoutParams for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The inflater never attaches the view itself; the addView below does that, so root must be
    // non-null whenever attachToRoot is true.
    View view = inflater.inflate(R.layout.cell_post_search, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CellPostSearchBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnPullDownRight;
      IconView btnPullDownRight = (IconView) ViewBindings.findChildViewById(view, id);
      if (btnPullDownRight == null) {
        break missingId;
      }

      id = R.id.imgList;
      // A view of another class under this id makes the cast throw ClassCastException rather than
      // being reported as missing.
      PostImageGridListView imgList = (PostImageGridListView) ViewBindings.findChildViewById(view, id);
      if (imgList == null) {
        break missingId;
      }

      id = R.id.imgTime;
      IconView imgTime = (IconView) ViewBindings.findChildViewById(view, id);
      if (imgTime == null) {
        break missingId;
      }

      id = R.id.imgUser;
      ImageView imgUser = (ImageView) ViewBindings.findChildViewById(view, id);
      if (imgUser == null) {
        break missingId;
      }

      // No lookup happens here and id is left unchanged: findChildViewById searches only the
      // root's descendants, so the root itself is taken as rootCell.
      RelativeLayout rootCell = (RelativeLayout) view;

      id = R.id.tvContent;
      SimpleWebView tvContent = (SimpleWebView) ViewBindings.findChildViewById(view, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvPostPos;
      TextView tvPostPos = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvPostPos == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUser;
      TextView tvUser = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.wrapperAvatar;
      LinearLayout wrapperAvatar = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (wrapperAvatar == null) {
        break missingId;
      }

      id = R.id.wrapperContent;
      LinearLayout wrapperContent = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (wrapperContent == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; rootView and rootCell receive the same cast
      // object.
      return new CellPostSearchBinding((RelativeLayout) view, btnPullDownRight, imgList, imgTime,
          imgUser, rootCell, tvContent, tvPostPos, tvTime, tvUser, wrapperAvatar, wrapperContent);
    }
    // For example, if imgTime is absent, id holds R.id.imgTime, the later lookups never run, and
    // the message ends with its package:id/imgTime name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
