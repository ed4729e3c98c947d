/*
 * Binds the view_post_page_control layout: a RelativeLayout root with three ImageView controls,
 * two TextView controls and an EditText named etPage. inflate builds the tree and bind resolves
 * the six children by ID in a fixed order, then casts the root, which is also exposed as the root
 * field. No binding is returned unless all six children exist and the root is a RelativeLayout.
 * Callers reach every control through these fields.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewPostPageControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnFirst;

  @NonNull
  public final TextView btnLast;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrev;

  @NonNull
  public final EditText etPage;

  @NonNull
  public final RelativeLayout root;

  private ViewPostPageControlBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnFirst, @NonNull TextView btnLast, @NonNull ImageView btnNext,
      @NonNull ImageView btnPrev, @NonNull EditText etPage, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnFirst = btnFirst;
    this.btnLast = btnLast;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.etPage = etPage;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostPageControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostPageControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the return value; attaching is then done by
    // addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_post_page_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostPageControlBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break from any lookup skips the root cast and the constructor, leaving id set to the ID of
    // the missing child.
    missingId: {
      id = R.id.btnClose;
      // Lookups search only below the root; if rootView is not a ViewGroup, this first one returns
      // null and R.id.btnClose is reported.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnFirst;
      TextView btnFirst = ViewBindings.findChildViewById(rootView, id);
      if (btnFirst == null) {
        break missingId;
      }

      id = R.id.btnLast;
      TextView btnLast = ViewBindings.findChildViewById(rootView, id);
      if (btnLast == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      ImageView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.etPage;
      // The assignment casts to EditText, so a plain TextView carrying this ID throws
      // ClassCastException instead of being treated as missing.
      EditText etPage = ViewBindings.findChildViewById(rootView, id);
      if (etPage == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a missing child is reported before
      // a wrong root type can throw ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      // rootView and root are the same RelativeLayout, so getRoot and the root field return one
      // object.
      return new ViewPostPageControlBinding((RelativeLayout) rootView, btnClose, btnFirst, btnLast,
          btnNext, btnPrev, etPage, root);
    }
    // For example, if btnClose through btnPrev are found but etPage is not, id holds R.id.etPage
    // and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
