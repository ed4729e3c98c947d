/*
 * Binds cell_threadlist_sticky_thead, a RelativeLayout root with a wrapper layout, a date icon, a
 * date text and a subject text, each exposed as a final field. inflate builds the tree from the
 * layout and hands it to bind. bind resolves the four children in a fixed order and fails on the
 * first one that is absent, so every child field of a returned binding is non-null.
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

public final class CellThreadlistStickyTheadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cellWrapper;

  @NonNull
  public final IconView imgDate;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSubject;

  private CellThreadlistStickyTheadBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cellWrapper, @NonNull IconView imgDate, @NonNull TextView tvDate,
      @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.cellWrapper = cellWrapper;
    this.imgDate = imgDate;
    this.tvDate = tvDate;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellThreadlistStickyTheadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellThreadlistStickyTheadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_threadlist_sticky_thead, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellThreadlistStickyTheadBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the child that was not
    // found. For example, with tvDate missing, cellWrapper and imgDate are found, id is set to
    // R.id.tvDate, the break fires, and tvSubject is never looked up.
    missingId: {
      id = R.id.cellWrapper;
      RelativeLayout cellWrapper = ViewBindings.findChildViewById(rootView, id);
      if (cellWrapper == null) {
        break missingId;
      }

      id = R.id.imgDate;
      IconView imgDate = ViewBindings.findChildViewById(rootView, id);
      if (imgDate == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      return new CellThreadlistStickyTheadBinding((RelativeLayout) rootView, cellWrapper, imgDate,
          tvDate, tvSubject);
    }
    // getResourceName gives the id's full package:type/name form, so the message names the missing
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
