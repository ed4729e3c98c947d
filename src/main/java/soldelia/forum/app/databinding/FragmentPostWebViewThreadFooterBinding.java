/*
 * Wraps the inflated fragment_post_web_view_thread_footer layout, giving typed access to the
 * extended-readings view and its wrapper, the hashtags view and its wrapper, a refresh button
 * image, and a nested overlay binding. Both inflate methods end in bind, which finds each of the
 * six children by id under the root and converts the overlay view into its own binding. It then
 * passes everything to the private constructor. The first child not found stops binding with an
 * exception naming its id, so no partly filled binding is ever returned.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.post.PostHashtagsView;
import soldelia.forum.app.post.PostWebViewThreadExtendedReadingsView;

public final class FragmentPostWebViewThreadFooterBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to FrameLayout, so the layout must have a FrameLayout
   * at its top.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PostWebViewThreadExtendedReadingsView threadFooterExtendedReadingsView;

  @NonNull
  public final LinearLayout threadFooterExtendedReadingsViewWrap;

  @NonNull
  public final PostHashtagsView threadFooterHashtagsView;

  @NonNull
  public final LinearLayout threadFooterHashtagsViewWrap;

  /**
   * Holds the binding of the overlay layout found at threadFooterOverlay rather than the view
   * itself, so callers reach the overlay's children through it.
   */
  @NonNull
  public final FragmentOverlayBinding threadFooterOverlay;

  @NonNull
  public final ImageView threadFooterRefreshBtn;

  private FragmentPostWebViewThreadFooterBinding(@NonNull FrameLayout rootView,
      @NonNull PostWebViewThreadExtendedReadingsView threadFooterExtendedReadingsView,
      @NonNull LinearLayout threadFooterExtendedReadingsViewWrap,
      @NonNull PostHashtagsView threadFooterHashtagsView,
      @NonNull LinearLayout threadFooterHashtagsViewWrap,
      @NonNull FragmentOverlayBinding threadFooterOverlay, @NonNull ImageView threadFooterRefreshBtn) {
    this.rootView = rootView;
    this.threadFooterExtendedReadingsView = threadFooterExtendedReadingsView;
    this.threadFooterExtendedReadingsViewWrap = threadFooterExtendedReadingsViewWrap;
    this.threadFooterHashtagsView = threadFooterHashtagsView;
    this.threadFooterHashtagsViewWrap = threadFooterHashtagsViewWrap;
    this.threadFooterOverlay = threadFooterOverlay;
    this.threadFooterRefreshBtn = threadFooterRefreshBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostWebViewThreadFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostWebViewThreadFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below when attachToParent is
    // true, and then the same bind path as the no-parent variant runs.
    View root = inflater.inflate(R.layout.fragment_post_web_view_thread_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostWebViewThreadFooterBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // Each failed lookup breaks out of this block with id left at that child. For example, a
    // missing refresh button leaves id equal to R.id.thread_footer_refresh_btn after the first
    // five lookups succeeded.
    missingId: {
      id = R.id.thread_footer_extended_readings_view;
      PostWebViewThreadExtendedReadingsView threadFooterExtendedReadingsView = ViewBindings.findChildViewById(rootView, id);
      if (threadFooterExtendedReadingsView == null) {
        break missingId;
      }

      id = R.id.thread_footer_extended_readings_view_wrap;
      LinearLayout threadFooterExtendedReadingsViewWrap = ViewBindings.findChildViewById(rootView, id);
      if (threadFooterExtendedReadingsViewWrap == null) {
        break missingId;
      }

      id = R.id.thread_footer_hashtags_view;
      PostHashtagsView threadFooterHashtagsView = ViewBindings.findChildViewById(rootView, id);
      if (threadFooterHashtagsView == null) {
        break missingId;
      }

      id = R.id.thread_footer_hashtags_view_wrap;
      LinearLayout threadFooterHashtagsViewWrap = ViewBindings.findChildViewById(rootView, id);
      if (threadFooterHashtagsViewWrap == null) {
        break missingId;
      }

      id = R.id.threadFooterOverlay;
      View threadFooterOverlay = ViewBindings.findChildViewById(rootView, id);
      if (threadFooterOverlay == null) {
        break missingId;
      }
      // Runs only once the overlay view is known to be non-null; its result, not the raw view,
      // goes to the constructor.
      FragmentOverlayBinding binding_threadFooterOverlay = FragmentOverlayBinding.bind(threadFooterOverlay);

      id = R.id.thread_footer_refresh_btn;
      ImageView threadFooterRefreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (threadFooterRefreshBtn == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed, so every final field is non-null.
      return new FragmentPostWebViewThreadFooterBinding((FrameLayout) rootView,
          threadFooterExtendedReadingsView, threadFooterExtendedReadingsViewWrap,
          threadFooterHashtagsView, threadFooterHashtagsViewWrap, binding_threadFooterOverlay,
          threadFooterRefreshBtn);
    }
    // getResourceName gives the readable package:type/entry name of the id that was last assigned
    // before the break, which is the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
