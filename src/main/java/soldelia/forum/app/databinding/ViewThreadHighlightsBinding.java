/*
 * Binds the view_thread_highlights layout, a LinearLayout root with a RecyclerView,
 * threadHighlightsList. bind looks up the list by id and reuses the root itself as
 * threadHighlightsWrap, so that field and getRoot return the same view.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewThreadHighlightsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView threadHighlightsList;

  /**
   * Same object as rootView. It is taken from the root in bind rather than looked up, so it is
   * never the cause of a missing-view error.
   */
  @NonNull
  public final LinearLayout threadHighlightsWrap;

  private ViewThreadHighlightsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView threadHighlightsList, @NonNull LinearLayout threadHighlightsWrap) {
    this.rootView = rootView;
    this.threadHighlightsList = threadHighlightsList;
    this.threadHighlightsWrap = threadHighlightsWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewThreadHighlightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewThreadHighlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout root is returned. It is added to parent only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_thread_highlights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewThreadHighlightsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // threadHighlightsList is the only id that can be reported missing.
      id = R.id.threadHighlightsList;
      RecyclerView threadHighlightsList = ViewBindings.findChildViewById(rootView, id);
      if (threadHighlightsList == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is used directly. It must be a
      // LinearLayout or this cast throws ClassCastException.
      LinearLayout threadHighlightsWrap = (LinearLayout) rootView;

      return new ViewThreadHighlightsBinding((LinearLayout) rootView, threadHighlightsList,
          threadHighlightsWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
