/*
 * Inflates or wraps the extended reading-suggestion bottom sheet, exposing its RelativeLayout root
 * together with header, handle, cancel button, cover thumbnail, icon, title, subject, and the
 * collapsed and expanded containers. inflate hands the inflated tree to bind, which resolves ten
 * children by id one after another and throws on the first gap, so every field of a returned
 * binding is non-null. The root appears twice: as the private rootView returned by getRoot and as
 * the public bottomSheetExtendedReadingSuggestion.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewBottomsheetExtendedReadingSuggestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id; bind fills it with the root itself, so it is the same view that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout bottomSheetExtendedReadingSuggestion;

  @NonNull
  public final FrameLayout btnCancel;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView imgCoverThumb;

  @NonNull
  public final ImageView imgIcon;

  /**
   * loContainerCollapsed and loContainerExpanded are separate lookups of different types,
   * FrameLayout and LinearLayout, and bind requires both to exist.
   */
  @NonNull
  public final FrameLayout loContainerCollapsed;

  @NonNull
  public final LinearLayout loContainerExpanded;

  @NonNull
  public final FrameLayout loCoverThumb;

  @NonNull
  public final RelativeLayout loHandler;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvSubject;

  private ViewBottomsheetExtendedReadingSuggestionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheetExtendedReadingSuggestion,
      @NonNull FrameLayout btnCancel, @NonNull RelativeLayout header,
      @NonNull ImageView imgCoverThumb, @NonNull ImageView imgIcon,
      @NonNull FrameLayout loContainerCollapsed, @NonNull LinearLayout loContainerExpanded,
      @NonNull FrameLayout loCoverThumb, @NonNull RelativeLayout loHandler,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.bottomSheetExtendedReadingSuggestion = bottomSheetExtendedReadingSuggestion;
    this.btnCancel = btnCancel;
    this.header = header;
    this.imgCoverThumb = imgCoverThumb;
    this.imgIcon = imgIcon;
    this.loContainerCollapsed = loContainerCollapsed;
    this.loContainerExpanded = loContainerExpanded;
    this.loCoverThumb = loCoverThumb;
    this.loHandler = loHandler;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomsheetExtendedReadingSuggestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomsheetExtendedReadingSuggestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than by the inflater, so parent must be non-null
    // whenever it is true.
    View root = inflater.inflate(R.layout.view_bottomsheet_extended_reading_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomsheetExtendedReadingSuggestionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException even if every child id is present.
      RelativeLayout bottomSheetExtendedReadingSuggestion = (RelativeLayout) rootView;

      // Lookup order is btnCancel, header, imgCoverThumb, imgIcon, loContainerCollapsed,
      // loContainerExpanded, loCoverThumb, loHandler, tvHeaderTitle, tvSubject. Reordering these
      // changes which id the error names when several are missing.
      id = R.id.btnCancel;
      FrameLayout btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imgCoverThumb;
      ImageView imgCoverThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverThumb == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.loContainerCollapsed;
      FrameLayout loContainerCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (loContainerCollapsed == null) {
        break missingId;
      }

      id = R.id.loContainerExpanded;
      LinearLayout loContainerExpanded = ViewBindings.findChildViewById(rootView, id);
      if (loContainerExpanded == null) {
        break missingId;
      }

      id = R.id.loCoverThumb;
      // imgCoverThumb was already required earlier, so if it exists but loCoverThumb does not, the
      // break happens here with loCoverThumb's id.
      FrameLayout loCoverThumb = ViewBindings.findChildViewById(rootView, id);
      if (loCoverThumb == null) {
        break missingId;
      }

      id = R.id.loHandler;
      RelativeLayout loHandler = ViewBindings.findChildViewById(rootView, id);
      if (loHandler == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      return new ViewBottomsheetExtendedReadingSuggestionBinding((RelativeLayout) rootView,
          bottomSheetExtendedReadingSuggestion, btnCancel, header, imgCoverThumb, imgIcon,
          loContainerCollapsed, loContainerExpanded, loCoverThumb, loHandler, tvHeaderTitle,
          tvSubject);
    }
    // id holds whichever lookup broke out, and its full resource name goes into the message. For
    // example, it is R.id.header when btnCancel was found but header was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
