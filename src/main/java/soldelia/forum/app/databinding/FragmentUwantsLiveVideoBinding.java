/*
 * Binds the live video detail layout fragment_uwants_live_video. It keeps final references to two
 * toolbars, a close button, icon and counter views for bookmarks, replies, shares and views, plus
 * title, date, floor and description views. bind looks up the eighteen children by id in a fixed
 * order, stops at the first absent one and throws with its resource name. Only when all are found
 * does it call the private constructor, which assigns every field once. inflate builds the tree
 * from the layout and feeds it to bind, adding it to a parent first if asked.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentUwantsLiveVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The app's AppToolbar, bound under R.id.app_toolbar; it is separate from the androidx Toolbar
   * field toolbar, and bind requires both to exist.
   */
  @NonNull
  public final AppToolbar appToolbar;

  /**
   * The five IconView fields are found like plain widgets; any other view class under their ids
   * throws ClassCastException at the assignment in bind.
   */
  @NonNull
  public final IconView btnCloseVideo;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final IconView imgBookmark;

  @NonNull
  public final IconView imgReply;

  @NonNull
  public final IconView imgShare;

  @NonNull
  public final IconView imgView;

  @NonNull
  public final RelativeLayout liveVideoContainer;

  /**
   * A reference to the stub only; after ViewStub.inflate the stub leaves the hierarchy, so this
   * field no longer points at a displayed view.
   */
  @NonNull
  public final ViewStub progressView;

  /**
   * Same object as rootView, set by casting rather than by lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBookmarks;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvFloor;

  @NonNull
  public final TextView tvReplies;

  @NonNull
  public final TextView tvShares;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViews;

  /**
   * The binding keeps this description web view's reference only and configures nothing on it.
   */
  @NonNull
  public final WebView wvDesc;

  /**
   * Private, so instances come only from bind, which has already checked all eighteen lookups for
   * null.
   */
  private FragmentUwantsLiveVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull IconView btnCloseVideo,
      @NonNull LinearLayout detailsContainer, @NonNull IconView imgBookmark,
      @NonNull IconView imgReply, @NonNull IconView imgShare, @NonNull IconView imgView,
      @NonNull RelativeLayout liveVideoContainer, @NonNull ViewStub progressView,
      @NonNull RelativeLayout root, @NonNull Toolbar toolbar, @NonNull TextView tvBookmarks,
      @NonNull TextView tvDateTime, @NonNull TextView tvFloor, @NonNull TextView tvReplies,
      @NonNull TextView tvShares, @NonNull TextView tvTitle, @NonNull TextView tvViews,
      @NonNull WebView wvDesc) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.btnCloseVideo = btnCloseVideo;
    this.detailsContainer = detailsContainer;
    this.imgBookmark = imgBookmark;
    this.imgReply = imgReply;
    this.imgShare = imgShare;
    this.imgView = imgView;
    this.liveVideoContainer = liveVideoContainer;
    this.progressView = progressView;
    this.root = root;
    this.toolbar = toolbar;
    this.tvBookmarks = tvBookmarks;
    this.tvDateTime = tvDateTime;
    this.tvFloor = tvFloor;
    this.tvReplies = tvReplies;
    this.tvShares = tvShares;
    this.tvTitle = tvTitle;
    this.tvViews = tvViews;
    this.wvDesc = wvDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout_ attributes are not resolved until the view is added to
   * a container.
   */
  @NonNull
  public static FragmentUwantsLiveVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUwantsLiveVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only lends layout parameters; a true attachToParent needs a non-null parent for
    // the addView call below.
    View root = inflater.inflate(R.layout.fragment_uwants_live_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout; a tree from another layout fails at the first id
   * it lacks.
   */
  @NonNull
  public static FragmentUwantsLiveVideoBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id still in "id" for the error message.
    int id;
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.btnCloseVideo;
      IconView btnCloseVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseVideo == null) {
        break missingId;
      }

      id = R.id.detailsContainer;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.imgBookmark;
      IconView imgBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imgBookmark == null) {
        break missingId;
      }

      id = R.id.imgReply;
      IconView imgReply = ViewBindings.findChildViewById(rootView, id);
      if (imgReply == null) {
        break missingId;
      }

      id = R.id.imgShare;
      IconView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.imgView;
      IconView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.liveVideoContainer;
      RelativeLayout liveVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveVideoContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The cast falls between progressView and toolbar, so a wrong root type shows up as
      // ClassCastException only after nine children were found.
      RelativeLayout root = (RelativeLayout) rootView;

      // If toolbar is absent, id is R.id.toolbar at the break, and the eight text and web views
      // after it are never searched.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBookmarks;
      TextView tvBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarks == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvFloor;
      TextView tvFloor = ViewBindings.findChildViewById(rootView, id);
      if (tvFloor == null) {
        break missingId;
      }

      id = R.id.tvReplies;
      TextView tvReplies = ViewBindings.findChildViewById(rootView, id);
      if (tvReplies == null) {
        break missingId;
      }

      id = R.id.tvShares;
      TextView tvShares = ViewBindings.findChildViewById(rootView, id);
      if (tvShares == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      id = R.id.wvDesc;
      WebView wvDesc = ViewBindings.findChildViewById(rootView, id);
      if (wvDesc == null) {
        break missingId;
      }

      return new FragmentUwantsLiveVideoBinding((RelativeLayout) rootView, appToolbar,
          btnCloseVideo, detailsContainer, imgBookmark, imgReply, imgShare, imgView,
          liveVideoContainer, progressView, root, toolbar, tvBookmarks, tvDateTime, tvFloor,
          tvReplies, tvShares, tvTitle, tvViews, wvDesc);
    }
    // id still holds the failed lookup's id; in the case above the message ends in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
