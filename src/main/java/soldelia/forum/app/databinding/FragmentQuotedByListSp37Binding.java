/*
 * Binds the fragment_quoted_by_list_sp37 layout, whose root is a RelativeLayout, to typed fields:
 * a dim layer, a paging list and a header section that ViewQuoteListHeaderBinding binds in turn.
 * inflate builds the layout and passes it to bind, and bind checks three ids in order and throws a
 * NullPointerException naming the first one missing.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentQuotedByListSp37Binding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it to the same RelativeLayout as the public rootView field.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final View dimLayer;

  /**
   * Despite its name, this public field is the layout root itself, taken by a cast rather than an
   * id lookup.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PagingRecyclerView rvQuotedList;

  @NonNull
  public final ViewQuoteListHeaderBinding stickyFirstQuotedPostSection;

  private FragmentQuotedByListSp37Binding(@NonNull RelativeLayout rootLayout,
      @NonNull View dimLayer, @NonNull RelativeLayout rootView,
      @NonNull PagingRecyclerView rvQuotedList,
      @NonNull ViewQuoteListHeaderBinding stickyFirstQuotedPostSection) {
    this.rootLayout = rootLayout;
    this.dimLayer = dimLayer;
    this.rootView = rootView;
    this.rvQuotedList = rvQuotedList;
    this.stickyFirstQuotedPostSection = stickyFirstQuotedPostSection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentQuotedByListSp37Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuotedByListSp37Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; when attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_quoted_by_list_sp37, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuotedByListSp37Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = R.id.dimLayer;
      View dimLayer = ViewBindings.findChildViewById(rootView, id);
      if (dimLayer == null) {
        break missingId;
      }

      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.rvQuotedList;
      PagingRecyclerView rvQuotedList = ViewBindings.findChildViewById(rootView, id);
      if (rvQuotedList == null) {
        break missingId;
      }

      // Only the header's root view is checked here; its inner views are resolved by
      // ViewQuoteListHeaderBinding.bind, called next.
      id = R.id.stickyFirstQuotedPostSection;
      View stickyFirstQuotedPostSection = ViewBindings.findChildViewById(rootView, id);
      if (stickyFirstQuotedPostSection == null) {
        break missingId;
      }
      ViewQuoteListHeaderBinding binding_stickyFirstQuotedPostSection = ViewQuoteListHeaderBinding.bind(stickyFirstQuotedPostSection);

      return new FragmentQuotedByListSp37Binding((RelativeLayout) rootView, dimLayer,
          rootView_, rvQuotedList, binding_stickyFirstQuotedPostSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
