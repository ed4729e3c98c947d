/*
 * Binds the candy packs dialog footer, which holds an anonymous switch and a message field.
 * inflate builds the layout and passes its root to bind. bind finds both views by ID before
 * constructing the binding, and throws naming the first one absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentCandyPacksDialogFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat candyDialogAnonymous;

  @NonNull
  public final EditText candyDialogMsg;

  private FragmentCandyPacksDialogFooterBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat candyDialogAnonymous, @NonNull EditText candyDialogMsg) {
    this.rootView = rootView;
    this.candyDialogAnonymous = candyDialogAnonymous;
    this.candyDialogMsg = candyDialogMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCandyPacksDialogFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCandyPacksDialogFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so the returned view is this layout's root; attaching is done
    // below only when asked.
    View root = inflater.inflate(R.layout.fragment_candy_packs_dialog_footer, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCandyPacksDialogFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks to the shared throw below instead of repeating the error code.
    missingId: {
      id = R.id.candy_dialog_anonymous;
      SwitchCompat candyDialogAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogAnonymous == null) {
        break missingId;
      }

      id = R.id.candy_dialog_msg;
      EditText candyDialogMsg = ViewBindings.findChildViewById(rootView, id);
      if (candyDialogMsg == null) {
        break missingId;
      }

      // Both lookups passed by this point, and the root must be a LinearLayout for the cast to
      // succeed.
      return new FragmentCandyPacksDialogFooterBinding((LinearLayout) rootView,
          candyDialogAnonymous, candyDialogMsg);
    }
    // If only the message field is absent, id equals R.id.candy_dialog_msg and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
