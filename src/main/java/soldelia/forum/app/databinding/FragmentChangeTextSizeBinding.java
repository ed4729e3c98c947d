/*
 * Binds the fragment_change_text_size layout, a LinearLayout root holding two SeekBars and a
 * Toolbar, to typed fields. The inflate overloads inflate the layout and pass it to bind, which
 * finds all three views by id, or throws a NullPointerException naming the first missing one,
 * before any instance exists.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentChangeTextSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar sbContent;

  @NonNull
  public final SeekBar sbSubject;

  @NonNull
  public final Toolbar toolbar;

  private FragmentChangeTextSizeBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar sbContent, @NonNull SeekBar sbSubject, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.sbContent = sbContent;
    this.sbSubject = sbSubject;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeTextSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeTextSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout params; when attachToParent is true
    // the view is added explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_change_text_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeTextSizeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.sbContent;
      SeekBar sbContent = ViewBindings.findChildViewById(rootView, id);
      if (sbContent == null) {
        break missingId;
      }

      id = R.id.sbSubject;
      SeekBar sbSubject = ViewBindings.findChildViewById(rootView, id);
      if (sbSubject == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The local's type is the androidx Toolbar, so a view with this id of another Toolbar class
      // fails the implicit cast with a ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Both SeekBars share a type, so swapping sbContent and sbSubject here would compile yet
      // bind each field to the other view.
      return new FragmentChangeTextSizeBinding((LinearLayout) rootView, sbContent, sbSubject,
          toolbar);
    }
    // Converts the id left by the failed step into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
