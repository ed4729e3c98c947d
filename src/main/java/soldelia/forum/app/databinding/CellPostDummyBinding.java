/*
 * Binds the cell_post_dummy layout, whose RelativeLayout root must contain one TextView with id
 * tvPostNum. inflate builds the tree and delegates to bind, which either wraps both views or
 * throws naming the missing id.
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

import soldelia.forum.app.R;

public final class CellPostDummyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found only below the root given to bind, so it never refers to a tvPostNum in another layout
   * such as cell_post.
   */
  @NonNull
  public final TextView tvPostNum;

  private CellPostDummyBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvPostNum) {
    this.rootView = rootView;
    this.tvPostNum = tvPostNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPostDummyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML are not applied as layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostDummyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_post_dummy, parent, false);
    // A true flag needs a non-null parent, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPostDummyBinding bind(@NonNull View rootView) {
    // A missing child breaks out and is reported by its id.
    int id;
    missingId: {
      id = R.id.tvPostNum;
      TextView tvPostNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPostNum == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout passes the lookup and then fails this cast with
      // ClassCastException.
      return new CellPostDummyBinding((RelativeLayout) rootView, tvPostNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
