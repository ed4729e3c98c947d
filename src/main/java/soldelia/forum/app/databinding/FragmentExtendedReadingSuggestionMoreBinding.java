/*
 * Binds an extended-reading suggestion layout whose root is a RelativeLayout, exposing an
 * IconView, a LinearLayout container and the root again as root. bind requires img_cancel_fp and
 * loContainer, checked in that order, and throws with the first missing one's resource name.
 * Otherwise it returns a holder whose fields are fixed for its lifetime.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class FragmentExtendedReadingSuggestionMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconView imgCancelFp;

  @NonNull
  public final LinearLayout loContainer;

  /**
   * The same object as rootView and getRoot(); bind fills it by cast, not by lookup.
   */
  @NonNull
  public final RelativeLayout root;

  private FragmentExtendedReadingSuggestionMoreBinding(@NonNull RelativeLayout rootView,
      @NonNull IconView imgCancelFp, @NonNull LinearLayout loContainer,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.imgCancelFp = imgCancelFp;
    this.loContainer = loContainer;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExtendedReadingSuggestionMoreBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExtendedReadingSuggestionMoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching goes through addView below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_extended_reading_suggestion_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExtendedReadingSuggestionMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_cancel_fp;
      IconView imgCancelFp = ViewBindings.findChildViewById(rootView, id);
      if (imgCancelFp == null) {
        break missingId;
      }

      id = R.id.loContainer;
      LinearLayout loContainer = ViewBindings.findChildViewById(rootView, id);
      if (loContainer == null) {
        break missingId;
      }

      // Cast rather than looked up because findChildViewById searches only beneath rootView; a
      // root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout root = (RelativeLayout) rootView;

      return new FragmentExtendedReadingSuggestionMoreBinding((RelativeLayout) rootView, imgCancelFp,
          loContainer, root);
    }
    // Reached only by a break; id then holds whichever of the two lookups failed, and the
    // exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
