/*
 * Binds the quote list header layout, whose single required child is a section bound through
 * CellQuoteListBinding. Callers reach that section's views through stickyFirstQuotedPostSection.
 * Inflate creates the layout and hands it to bind, which looks up the child, binds it and casts
 * the root to LinearLayout.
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

import soldelia.forum.app.R;

public final class ViewQuoteListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, built by CellQuoteListBinding.bind from the child found in bind. Views
   * missing inside that section fail within that call, not with this class's message.
   */
  @NonNull
  public final CellQuoteListBinding stickyFirstQuotedPostSection;

  private ViewQuoteListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull CellQuoteListBinding stickyFirstQuotedPostSection) {
    this.rootView = rootView;
    this.stickyFirstQuotedPostSection = stickyFirstQuotedPostSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuoteListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuoteListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_quote_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuoteListHeaderBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // If the child lookup fails, the break skips the return and the code below throws with the
    // ID's name.
    missingId: {
      id = R.id.stickyFirstQuotedPostSection;
      View stickyFirstQuotedPostSection = ViewBindings.findChildViewById(rootView, id);
      if (stickyFirstQuotedPostSection == null) {
        break missingId;
      }
      CellQuoteListBinding binding_stickyFirstQuotedPostSection = CellQuoteListBinding.bind(stickyFirstQuotedPostSection);

      return new ViewQuoteListHeaderBinding((LinearLayout) rootView,
          binding_stickyFirstQuotedPostSection);
    }
    // Resolves the ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
