/*
 * Binds the criteriadialog layout, a LinearLayout root with one ListView below it. inflate
 * produces the tree and hands it to bind. bind throws if the ListView is absent, so a binding it
 * returns always holds both references.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CriteriadialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView criteriaDialogListView;

  private CriteriadialogBinding(@NonNull LinearLayout rootView,
      @NonNull ListView criteriaDialogListView) {
    this.rootView = rootView;
    this.criteriaDialogListView = criteriaDialogListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CriteriadialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the root is added to parent with addView, so parent must not be
   * null in that case.
   */
  @NonNull
  public static CriteriadialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.criteriadialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CriteriadialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // With a single lookup, any failure leaves id at criteriaDialogListView, and the message
    // always names that view.
    missingId: {
      id = R.id.criteriaDialogListView;
      ListView criteriaDialogListView = ViewBindings.findChildViewById(rootView, id);
      if (criteriaDialogListView == null) {
        break missingId;
      }

      // The root is cast with no lookup, so bind also requires rootView itself to be a
      // LinearLayout.
      return new CriteriadialogBinding((LinearLayout) rootView, criteriaDialogListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
