/*
 * Binds the fragment_myshortcut_search layout, whose root is a FrameLayout, to typed fields for a
 * GridViewForScrollView, a ScrollView and a TextView. inflate builds the tree and passes it to
 * bind. bind looks up the three children by id in that order and throws on the first missing one,
 * so every instance has all fields set.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.GridViewForScrollView;

public final class FragmentMyshortcutSearchBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final GridViewForScrollView gvResultFid;

  @NonNull public final ScrollView scrollView;

  @NonNull public final TextView tvResultNum;

  private FragmentMyshortcutSearchBinding(@NonNull FrameLayout rootView,
      @NonNull GridViewForScrollView gvResultFid, @NonNull ScrollView scrollView,
      @NonNull TextView tvResultNum) {
    this.rootView = rootView;
    this.gvResultFid = gvResultFid;
    this.scrollView = scrollView;
    this.tvResultNum = tvResultNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root, the view a caller places on screen, while the public fields
    // reach into the same tree.
    return rootView;
  }

  @NonNull
  public static FragmentMyshortcutSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyshortcutSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attaching is requested, so the addView below is the only attach
    // step and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_myshortcut_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyshortcutSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gvResultFid;
      GridViewForScrollView gvResultFid = ViewBindings.findChildViewById(rootView, id);
      if (gvResultFid == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvResultNum;
      TextView tvResultNum = ViewBindings.findChildViewById(rootView, id);
      if (tvResultNum == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; any other root type throws ClassCastException here,
      // after all three lookups have succeeded.
      return new FragmentMyshortcutSearchBinding((FrameLayout) rootView, gvResultFid, scrollView,
          tvResultNum);
    }
    // Builds the message from the full resource name of the id whose lookup returned null, for
    // example the tvResultNum id when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
