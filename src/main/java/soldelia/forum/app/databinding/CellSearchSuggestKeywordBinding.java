/*
 * Wraps the keyword suggestion cell, whose root is a RelativeLayout holding an IconView and the
 * tvItem text. inflate builds R.layout.cell_search_suggest_keyword and passes the root to bind.
 * bind checks imgKeyword, then tvItem, and throws a NullPointerException naming the first missing
 * id. The root is stored twice, as rootView and as loItem, so both fields refer to the same
 * RelativeLayout.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellSearchSuggestKeywordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconView imgKeyword;

  @NonNull
  public final RelativeLayout loItem;

  @NonNull
  public final TextView tvItem;

  private CellSearchSuggestKeywordBinding(@NonNull RelativeLayout rootView,
      @NonNull IconView imgKeyword, @NonNull RelativeLayout loItem, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.imgKeyword = imgKeyword;
    this.loItem = loItem;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSearchSuggestKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSearchSuggestKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView attaches the root below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_search_suggest_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSearchSuggestKeywordBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves the first missing view's id; a missing
    // imgKeyword stops the chain before tvItem is looked up.
    missingId: {
      id = R.id.imgKeyword;
      IconView imgKeyword = ViewBindings.findChildViewById(rootView, id);
      if (imgKeyword == null) {
        break missingId;
      }

      // loItem is not looked up: the root itself is used, and the cast throws ClassCastException
      // if the root is not a RelativeLayout.
      RelativeLayout loItem = (RelativeLayout) rootView;

      id = R.id.tvItem;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      // Reached only after both lookups succeed, so every view field of the returned binding is
      // non-null.
      return new CellSearchSuggestKeywordBinding((RelativeLayout) rootView, imgKeyword, loItem,
          tvItem);
    }
    // Runs only after a break, with id holding R.id.imgKeyword or R.id.tvItem, whichever was
    // missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
