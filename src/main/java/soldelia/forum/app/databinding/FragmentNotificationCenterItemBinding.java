/*
 * Binds one row of the notification list: a LinearLayout root with date, description and title
 * text views plus a dot view. bind finds the four children by id in that order and reports the
 * first absent one by its resource name. It then reuses the root as notiWrap, so notiWrap and
 * getRoot return the same object.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentNotificationCenterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView notiDate;

  @NonNull
  public final TextView notiDesc;

  @NonNull
  public final View notiDot;

  @NonNull
  public final TextView notiTitle;

  @NonNull
  public final LinearLayout notiWrap;

  private FragmentNotificationCenterItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView notiDate, @NonNull TextView notiDesc, @NonNull View notiDot,
      @NonNull TextView notiTitle, @NonNull LinearLayout notiWrap) {
    this.rootView = rootView;
    this.notiDate = notiDate;
    this.notiDesc = notiDesc;
    this.notiDot = notiDot;
    this.notiTitle = notiTitle;
    this.notiWrap = notiWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationCenterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationCenterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the row layout params suited to that
    // container. The caller decides whether to add the row itself.
    View root = inflater.inflate(R.layout.fragment_notification_center_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationCenterItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    // Each lookup updates id first, so a break leaves the id of the missing view. For example, if
    // notiDate and notiDesc resolve but notiDot does not, the exception names notiDot, and
    // notiTitle is never searched for.
    missingId: {
      id = R.id.notiDate;
      TextView notiDate = ViewBindings.findChildViewById(rootView, id);
      if (notiDate == null) {
        break missingId;
      }

      id = R.id.notiDesc;
      TextView notiDesc = ViewBindings.findChildViewById(rootView, id);
      if (notiDesc == null) {
        break missingId;
      }

      id = R.id.notiDot;
      // notiDot is typed as a plain View, so a widget of any class with that id satisfies the
      // lookup.
      View notiDot = ViewBindings.findChildViewById(rootView, id);
      if (notiDot == null) {
        break missingId;
      }

      id = R.id.notiTitle;
      TextView notiTitle = ViewBindings.findChildViewById(rootView, id);
      if (notiTitle == null) {
        break missingId;
      }

      // The wrapper is the root layout itself.
      LinearLayout notiWrap = (LinearLayout) rootView;

      // Both the root and notiWrap are the same cast view. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new FragmentNotificationCenterItemBinding((LinearLayout) rootView, notiDate, notiDesc,
          notiDot, notiTitle, notiWrap);
    }
    // This is reached only through a break above, so id names a view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
