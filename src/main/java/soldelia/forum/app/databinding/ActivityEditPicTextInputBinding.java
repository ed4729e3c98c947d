/*
 * Holds typed references to the views of the activity_edit_pic_text_input layout, whose root is a
 * KeyboardDetectorRelativeLayout. The inflate overloads read the layout and call bind. bind finds
 * the button, the text field and the measuring text view by id, and it also exposes the root
 * itself under a second public name. If one of the looked-up children is missing, bind throws with
 * that id's resource name instead of returning a partial binding.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.ui.KeyboardDetectorRelativeLayout;

public final class ActivityEditPicTextInputBinding implements ViewBinding {
  /**
   * Returned by getRoot; the public root field holds the same object.
   */
  @NonNull
  private final KeyboardDetectorRelativeLayout rootView;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final EditText etTextInput;

  /**
   * The layout root itself, so no lookup is needed; it refers to the same view as rootView.
   */
  @NonNull
  public final KeyboardDetectorRelativeLayout root;

  @NonNull
  public final TextView tvMeasure;

  private ActivityEditPicTextInputBinding(@NonNull KeyboardDetectorRelativeLayout rootView,
      @NonNull Button btnFinish, @NonNull EditText etTextInput,
      @NonNull KeyboardDetectorRelativeLayout root, @NonNull TextView tvMeasure) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.etTextInput = etTextInput;
    this.root = root;
    this.tvMeasure = tvMeasure;
  }

  @Override
  @NonNull
  public KeyboardDetectorRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPicTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation; it receives the root through
   * addView only when attachToParent is true.
   */
  @NonNull
  public static ActivityEditPicTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_pic_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPicTextInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, with id holding the id
    // that was not found.
    missingId: {
      id = R.id.btnFinish;
      Button btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.etTextInput;
      EditText etTextInput = ViewBindings.findChildViewById(rootView, id);
      if (etTextInput == null) {
        break missingId;
      }

      // The root is cast in the middle of the lookups, so a root of another type throws
      // ClassCastException before tvMeasure is looked up.
      KeyboardDetectorRelativeLayout root = (KeyboardDetectorRelativeLayout) rootView;

      id = R.id.tvMeasure;
      TextView tvMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasure == null) {
        break missingId;
      }

      return new ActivityEditPicTextInputBinding((KeyboardDetectorRelativeLayout) rootView, btnFinish,
          etTextInput, root, tvMeasure);
    }
    // Reached only by a break. For example, if btnFinish is found but etTextInput is not, id is
    // R.id.etTextInput and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
