/*
 * Inflates or wraps the bookmark-suggestion bottom sheet and binds its root, a button container
 * and a star icon. inflate delegates to bind, which resolves the children by id in a fixed order
 * and throws on the first one absent, so a returned binding has every field set.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class ViewBottomsheetBookmarkSuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns it from the cast root instead of looking it up.
   */
  @NonNull
  public final LinearLayout bottomSheetBookmarkSuggestion;

  @NonNull
  public final LinearLayout btnBookmarkSuggestion;

  @NonNull
  public final IconView ivFavStar;

  private ViewBottomsheetBookmarkSuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetBookmarkSuggestion,
      @NonNull LinearLayout btnBookmarkSuggestion, @NonNull IconView ivFavStar) {
    this.rootView = rootView;
    this.bottomSheetBookmarkSuggestion = bottomSheetBookmarkSuggestion;
    this.btnBookmarkSuggestion = btnBookmarkSuggestion;
    this.ivFavStar = ivFavStar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomsheetBookmarkSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomsheetBookmarkSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the root is added by hand afterwards, so parent may be null
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.view_bottomsheet_bookmark_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomsheetBookmarkSuggestionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root itself gets no id check, and a root that is not a LinearLayout throws
      // ClassCastException here before any child lookup.
      LinearLayout bottomSheetBookmarkSuggestion = (LinearLayout) rootView;

      id = R.id.btnBookmarkSuggestion;
      LinearLayout btnBookmarkSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmarkSuggestion == null) {
        break missingId;
      }

      id = R.id.ivFavStar;
      // Reached only when btnBookmarkSuggestion was found, so if both children are absent the
      // exception names btnBookmarkSuggestion.
      IconView ivFavStar = ViewBindings.findChildViewById(rootView, id);
      if (ivFavStar == null) {
        break missingId;
      }

      return new ViewBottomsheetBookmarkSuggestionBinding((LinearLayout) rootView,
          bottomSheetBookmarkSuggestion, btnBookmarkSuggestion, ivFavStar);
    }
    // id still holds the last value assigned before the break, which is the missing child's id,
    // and its resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
