/*
 * Binds the post-preview layout. inflate builds the tree from its layout resource and passes the
 * root to bind. bind finds the cancel icon, attachment grid, web view, two text views and the
 * scroll wrapper by id, then either returns a holder with all six or throws an exception naming
 * the first view it could not find.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.GridViewForScrollView;

/**
 * Instances exist only after bind has found every view, so each public field stays non-null for
 * the life of the holder.
 */
public final class FragmentPostPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconView imgCancelFp;

  @NonNull
  public final GridViewForScrollView previewAttachmentGridView;

  @NonNull
  public final WebView previewWebView;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final ScrollView wrapper;

  private FragmentPostPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull IconView imgCancelFp, @NonNull GridViewForScrollView previewAttachmentGridView,
      @NonNull WebView previewWebView, @NonNull TextView tvPreview, @NonNull TextView tvSub,
      @NonNull ScrollView wrapper) {
    this.rootView = rootView;
    this.imgCancelFp = imgCancelFp;
    this.previewAttachmentGridView = previewAttachmentGridView;
    this.previewWebView = previewWebView;
    this.tvPreview = tvPreview;
    this.tvSub = tvSub;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_post_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostPreviewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported below.
    int id;
    // The id set before each lookup survives the break, so the error below reports the first view,
    // in this order, that is absent.
    missingId: {
      id = R.id.img_cancel_fp;
      IconView imgCancelFp = ViewBindings.findChildViewById(rootView, id);
      if (imgCancelFp == null) {
        break missingId;
      }

      id = R.id.previewAttachmentGridView;
      GridViewForScrollView previewAttachmentGridView = ViewBindings.findChildViewById(rootView, id);
      if (previewAttachmentGridView == null) {
        break missingId;
      }

      id = R.id.previewWebView;
      WebView previewWebView = ViewBindings.findChildViewById(rootView, id);
      if (previewWebView == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tvSub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.wrapper;
      ScrollView wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws once all six lookups have
      // succeeded.
      return new FragmentPostPreviewBinding((RelativeLayout) rootView, imgCancelFp,
          previewAttachmentGridView, previewWebView, tvPreview, tvSub, wrapper);
    }
    // Builds the message from the resource name of the id assigned last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
