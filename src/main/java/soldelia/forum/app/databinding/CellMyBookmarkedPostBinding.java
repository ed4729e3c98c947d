/*
 * Binds the cell_my_bookmarked_post layout: a LinearLayout root plus eleven required children,
 * including a PostImageGridListView and a SimpleWebView from the app's ui package. inflate creates
 * the tree, optionally attaches it to a parent, and passes it to bind. bind resolves every child
 * by ID and stops at the first one it cannot find. Only when all are found does it run the private
 * constructor, so all public fields are non-null from the start.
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
import soldelia.forum.ui.PostImageGridListView;
import soldelia.forum.ui.simple_webview.SimpleWebView;

public final class CellMyBookmarkedPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnFavDel;

  @NonNull
  public final ImageView imgGid;

  /**
   * Declared as PostImageGridListView; if the view under imgList is of another type, bind fails
   * with ClassCastException at the assignment rather than with a missing-view error.
   */
  @NonNull
  public final PostImageGridListView imgList;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final LinearLayout llhistoryItem;

  @NonNull
  public final View orangeLine;

  /**
   * Typed SimpleWebView rather than TextView, whatever the tv prefix suggests.
   */
  @NonNull
  public final SimpleWebView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private CellMyBookmarkedPostBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnFavDel,
      @NonNull ImageView imgGid, @NonNull PostImageGridListView imgList,
      @NonNull ImageView imgVipIcon, @NonNull LinearLayout llhistoryItem,
      @NonNull View orangeLine, @NonNull SimpleWebView tvContent, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvUserName,
      @NonNull LinearLayout wrapperAdContainer) {
    this.rootView = rootView;
    this.btnFavDel = btnFavDel;
    this.imgGid = imgGid;
    this.imgList = imgList;
    this.imgVipIcon = imgVipIcon;
    this.llhistoryItem = llhistoryItem;
    this.orangeLine = orangeLine;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
    this.wrapperAdContainer = wrapperAdContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMyBookmarkedPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMyBookmarkedPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent is used only for layout params; attaching, when asked for, is a separate
    // addView call, and bind sees the same root either way.
    View root = inflater.inflate(R.layout.cell_my_bookmarked_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMyBookmarkedPostBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being resolved; its value when control reaches the throw identifies
    // the missing view.
    int id;
    missingId: {
      id = R.id.btnFavDel;
      // Looks for the ID among rootView's descendants; a null result means the layout lacks it,
      // and the break skips every later lookup.
      ImageView btnFavDel = ViewBindings.findChildViewById(rootView, id);
      if (btnFavDel == null) {
        break missingId;
      }

      id = R.id.imgGid;
      ImageView imgGid = ViewBindings.findChildViewById(rootView, id);
      if (imgGid == null) {
        break missingId;
      }

      id = R.id.imgList;
      PostImageGridListView imgList = ViewBindings.findChildViewById(rootView, id);
      if (imgList == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.llhistoryItem;
      LinearLayout llhistoryItem = ViewBindings.findChildViewById(rootView, id);
      if (llhistoryItem == null) {
        break missingId;
      }

      id = R.id.orangeLine;
      View orangeLine = ViewBindings.findChildViewById(rootView, id);
      if (orangeLine == null) {
        break missingId;
      }

      id = R.id.tvContent;
      SimpleWebView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded.
      return new CellMyBookmarkedPostBinding((LinearLayout) rootView, btnFavDel, imgGid, imgList,
          imgVipIcon, llhistoryItem, orangeLine, tvContent, tvTime, tvTitle, tvUserName,
          wrapperAdContainer);
    }
    // For example, if only tvUserName is absent, nine lookups pass and the tenth fails with id
    // holding R.id.tvUserName; wrapperAdContainer is never looked up, and the message ends with
    // that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
