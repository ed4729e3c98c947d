/*
 * Wraps the view_reminder_bubble layout, whose root is a BubbleLayout, and holds typed references
 * to five of its child views so callers can reach them without their own lookups. Either inflate
 * overload creates the view tree and passes it to bind, which finds each child by id and builds
 * the binding. bind can also be called directly on a view tree that already exists.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daasuu.bl.BubbleLayout;

import soldelia.forum.app.R;

public final class ViewReminderBubbleBinding implements ViewBinding {
  @NonNull
  private final BubbleLayout rootView;

  @NonNull
  public final ImageView imgTutorialIcon;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout ratingSection;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  private ViewReminderBubbleBinding(@NonNull BubbleLayout rootView,
      @NonNull ImageView imgTutorialIcon, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout ratingSection, @NonNull TextView tvConfirm,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgTutorialIcon = imgTutorialIcon;
    this.llTitle = llTitle;
    this.ratingSection = ratingSection;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReminderBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the view is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReminderBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root; attaching is
    // left to the next step. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.view_reminder_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReminderBubbleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Children are checked in this order, and id is updated before each lookup. If llTitle is
      // missing, for example, id still holds R.id.llTitle at the break, so the error names llTitle
      // and the later views are never searched.
      id = R.id.imgTutorialIcon;
      ImageView imgTutorialIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTutorialIcon == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.ratingSection;
      LinearLayout ratingSection = ViewBindings.findChildViewById(rootView, id);
      if (ratingSection == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewReminderBubbleBinding((BubbleLayout) rootView, imgTutorialIcon, llTitle,
          ratingSection, tvConfirm, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
