/*
 * Binds the cell_magic_my_thread layout, a RelativeLayout root, to typed fields for a View, a
 * RadioButton and four TextViews. Both inflate overloads create the tree and finish in bind. bind
 * requires all six children and builds the holder through the private constructor; it can also
 * wrap a view inflated elsewhere. Each holder keeps final references to its own tree only.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellMagicMyThreadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Typed as RadioButton, so the view with id rbSelected must be a RadioButton or a subclass.
   * Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RadioButton rbSelected;

  @NonNull
  public final TextView tvDateline;

  @NonNull
  public final TextView tvFidName;

  @NonNull
  public final TextView tvLastPoster;

  @NonNull
  public final TextView tvSubject;

  private CellMagicMyThreadBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull RadioButton rbSelected, @NonNull TextView tvDateline, @NonNull TextView tvFidName,
      @NonNull TextView tvLastPoster, @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.divider = divider;
    this.rbSelected = rbSelected;
    this.tvDateline = tvDateline;
    this.tvFidName = tvFidName;
    this.tvLastPoster = tvLastPoster;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMagicMyThreadBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result has no parent and no layout parameters
    // built from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMagicMyThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. Passing true with a null parent throws at
    // the addView call below.
    View root = inflater.inflate(R.layout.cell_magic_my_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMagicMyThreadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If both tvDateline and tvSubject were missing, the tvDateline check breaks first, so only
    // R.id.tvDateline appears in the message.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rbSelected;
      RadioButton rbSelected = ViewBindings.findChildViewById(rootView, id);
      if (rbSelected == null) {
        break missingId;
      }

      id = R.id.tvDateline;
      TextView tvDateline = ViewBindings.findChildViewById(rootView, id);
      if (tvDateline == null) {
        break missingId;
      }

      id = R.id.tvFidName;
      TextView tvFidName = ViewBindings.findChildViewById(rootView, id);
      if (tvFidName == null) {
        break missingId;
      }

      id = R.id.tvLastPoster;
      TextView tvLastPoster = ViewBindings.findChildViewById(rootView, id);
      if (tvLastPoster == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      return new CellMagicMyThreadBinding((RelativeLayout) rootView, divider, rbSelected, tvDateline,
          tvFidName, tvLastPoster, tvSubject);
    }
    // The message is the fixed prefix joined with the resource name of the missing id, for example
    // a package-qualified id/tvLastPoster entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
