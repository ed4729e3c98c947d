/*
 * Holds typed references to the activity_entry layout: a FrameLayout root containing a progress
 * bar and an error message view. bind finds both children by id and throws with the missing id's
 * resource name if either is absent, so a returned binding always has both.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ActivityEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar entryActivityProgress;

  @NonNull
  public final TextView errorMessage;

  /**
   * Private, so instances are built only by bind after both lookups succeed.
   */
  private ActivityEntryBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar entryActivityProgress, @NonNull TextView errorMessage) {
    this.rootView = rootView;
    this.entryActivityProgress = entryActivityProgress;
    this.errorMessage = errorMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters during inflation but receives the root only when
   * attachToParent is true.
   */
  @NonNull
  public static ActivityEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, with id set to the id
    // that was not found.
    missingId: {
      // Underscored resource ids map to the camel-case field names, so entry_activity_progress
      // becomes entryActivityProgress.
      id = R.id.entry_activity_progress;
      ProgressBar entryActivityProgress = ViewBindings.findChildViewById(rootView, id);
      if (entryActivityProgress == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other type throws ClassCastException
      // even when both children were found.
      return new ActivityEntryBinding((FrameLayout) rootView, entryActivityProgress, errorMessage);
    }
    // For example, if the progress bar is found but error_message is not, the message ends with
    // that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
